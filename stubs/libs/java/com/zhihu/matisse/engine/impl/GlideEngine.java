// Stand-in for Matisse (not served): Glide-backed ImageEngine marker.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    public GlideEngine() {
    }
}
