// Stand-in for Matisse (not served): the thumbnail loader a selection is configured with (the system
// picker used here draws its own thumbnails).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
