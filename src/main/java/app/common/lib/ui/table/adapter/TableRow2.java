package app.common.lib.ui.table.adapter;

import java.util.ArrayList;
import java.util.List;

/** One row of the benefit table: the age and one value per benefit column. */
public class TableRow2 {
    private int age;
    private List<Double> values = new ArrayList<>();

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public List<Double> getValues() { return values; }
    public void setValues(List<Double> values) { this.values = values == null ? new ArrayList<Double>() : values; }
}
