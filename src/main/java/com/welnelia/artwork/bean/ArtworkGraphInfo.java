/*
 * Holds one illustration graphic or group header parsed from a server list, plus a mutable select
 * flag for UI selection.
 */
package com.welnelia.artwork.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 插画图形（/api/videoRes/list 的列表项）。id 为 0 的项是只带 typeId/typeName 的分组；
 * remark 保存图形的 SVG。相等只比较 typeId 和 typeName，用于按分组去重。
 */
public class ArtworkGraphInfo implements Serializable {
    private int id;
    private int typeId;
    private String typeName;
    private String name;
    private String remark;
    /**
     * select is not part of equality, so toggling it does not change how an item matches in a set.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArtworkGraphInfo that = (ArtworkGraphInfo) o;
        // Items in the same group but with different id or name are equal, e.g. two graphics both
        // with typeId 3 and the same typeName; a HashSet keeps only one of them, which is how
        // groups are deduplicated.
        return typeId == that.typeId && Objects.equals(typeName, that.typeName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping HashSet and HashMap lookups
        // consistent with it.
        return Objects.hash(typeId, typeName);
    }
}
