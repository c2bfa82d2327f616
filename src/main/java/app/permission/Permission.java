/*
 * Immutable record of one permission's name, whether it is granted, and whether a rationale should
 * be shown to the user. Equality and hashing use all three fields, so two results for the same
 * name but a different state are unequal.
 */
package app.permission;

/**
 * 權限類別
 */

public class Permission {
    /**
     * 權限名
     */
    public final String name;
    /**
     * 是否被允許
     */
    public final boolean granted;
    /**
     * 這個權限被拒絕過，且必須要給使用者介面描述這個權限
     */
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals a Permission.
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // Requires a non-null name, as hashCode does.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // With name hash h, granted true and rationale false, the result is (31h + 1) * 31 + 0 =
        // 961h + 31.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
