/*
 * The table model. The constructor builds a grid of columns, each holding its row cells. Persisted
 * settings are written to a Parcel in a fixed order that the Parcel constructor reads back in the
 * same order. Transient view and selection state is never parcelled. Helper methods derive a
 * border DashPathEffect and sort and filter ability from borderStyle and lineStyle.
 */
package com.fenriza.ymkc.table.bean;

import static com.fenriza.ymkc.table.constant.TableConstants.BORDER_STYLE_DASHED;
import static com.fenriza.ymkc.table.constant.TableConstants.BORDER_STYLE_DOTTED;
import static com.fenriza.ymkc.table.constant.TableConstants.BORDER_STYLE_SOLID;
import static com.fenriza.ymkc.table.constant.TableConstants.DASH_INTERVAL_DP;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenriza.ymkc.table.draw2.ColumnLabels;
import com.fenriza.ymkc.table.draw2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TableBean implements Parcelable {
    //表格名称
    public String name;

    //表格标题是否存在
    public boolean titleEnabled;
    /**
     * 标题样式：标识标题占哪几行哪几列
     */
    public TableTitleBean titleBean;
    //行数
    public int rowCount;
    //列数
    public int columnCount;

    /**
     * 列
     */
    public List<ColumnBean> columns;
    //是否可以编辑
    public boolean editable = true;
    //是否可以滚动
    public boolean scrollable;
    // 标题文案
    public String titleText;
    // 表尾文案
    public String footerText;
    // 表格状态
    public boolean enabled = true;
    //是否显示网格线
    public boolean gridVisible = true;
    //工作表名称
    public String sheetName;
    //冻结行数
    public int frozenRows;
    //字体名称
    public String fontName;

    //填充色
    public String fillColor;
    //边框色
    public String borderColor;
    //表格边框大小
    public int borderWidth;
    //线条样式 1带筛选的表格,2带筛选无边框的表格,3普通表格,4普通无边框表格,5合并单元格,6仅底部线的筛选,7仅底部线无筛选
    public int lineStyle;
    //边框线的样式
    public int borderStyle;
    /**
     * 虚线间隔点px值
     */
    public int dashInterval;

    /**
     * 默认列宽
     */
    public int columnWidth;
    /**
     * 默认列高
     */
    public int rowHeight;

    /**
     *缩放系数
     */
    public transient float scale=1;
    /**
     * 视图中最左边的单元格的列号
     */
    public transient int visibleStartColumn;
    /**
     * 视图中最上面的单元格的行号
     */
    public transient int visibleStartRow;
    /**
     * 视图中最右边的单元格的列号
     */
    public transient int visibleColumnCount;

    /**
     * 是否已选中表格
     * true:已选中
     * false:未选中
     */
    public transient  boolean selectionActive;
    //选中单元格的行
    public transient int selectedRow=-1;
    //选中单元格的列
    public transient int selectedColumn=-1;
    //所有选中单元格
    public transient  List<CellBean> selectedCells;
    //选中时的颜色
    public transient String selectColor="#adcdfe";
    //所选边框信息
    public transient SelectCellBorderBean selectBorder;
    public transient boolean selecting;
    public transient int selectedSequence;

    /**
     * Builds `columns` ColumnBean objects labelled by ColumnLabels.toColumnLabel(i), each with
     * `rows` cells of the default size. For example, 3 columns and 2 rows give 3 columns and 6
     * cells. A zero or negative count builds no entries.
     */
    public TableBean(String name, int columns, int rows, int columnWidth, int rowHeight) {
        this.name = name;
        this.columnCount = columns;
        this.rowCount = rows;
        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;
        List<ColumnBean> columnLabels = new ArrayList<>();
        for (int i = 0; i < columns; i++) {
            ColumnBean temp = new ColumnBean(ColumnLabels.toColumnLabel(i), columnWidth);
            temp.cellList = new ArrayList<>();
            for (int j = 0; j < rows; j++) {
                // Every cell gets the same column and row values. A cell's grid position comes
                // from its column's place in `columns` and its own index in cellList.
                CellBean cell = new CellBean(1, 1, columnWidth, rowHeight);
                temp.cellList.add(cell);
            }
            columnLabels.add(temp);
        }
        this.columns = columnLabels;
    }

    /**
     * For styles SOLID, DASHED and DOTTED, returns an effect whose "on" length is borderStyle
     * converted by DisplayUtils.toPx and whose "off" length is dashInterval. For example, DASHED
     * (2) gives {toPx(2), dashInterval}. Any other style gives null.
     */
    public DashPathEffect createDashPathEffect(Context context) {
        ensureDefaultInterval(context);
        if (borderStyle == BORDER_STYLE_DASHED || borderStyle == BORDER_STYLE_DOTTED || borderStyle == BORDER_STYLE_SOLID) {
            int lineWidth = DisplayUtils.toPx(context, borderStyle);
            return new DashPathEffect(new float[]{lineWidth, dashInterval}, 0);
        } else {
            return null;
        }
    }

    /**
     * 虚线间隔
     */
    public void ensureDefaultInterval(Context context) {
        // The default is filled in only while the interval is 0, so a value already set or read
        // from a Parcel is kept. With a null context the value is left as it is.
        if (context == null) return;
        if (dashInterval == 0) {
            dashInterval = DisplayUtils.toPx(context, (float) DASH_INTERVAL_DP);
        }
    }
    /**
     * selectedCells is cleared in place rather than replaced, so any code holding that list sees
     * it empty. selectBorder, selecting and selectedSequence are left unchanged.
     */
    public void clearSelection(){
        selectionActive=false;
        selectionActive=false;
        if(selectedCells!=null){
            selectedCells.clear();
        }
        selectedColumn=-1;
        selectedRow=-1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. Transient fields are not
     * written, so an unparcelled table gets their initial values back, for example scale 1 and
     * selectedRow -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.titleEnabled ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.titleBean);
        dest.writeInt(this.rowCount);
        dest.writeInt(this.columnCount);
        // ColumnBean and CellBean are Serializable, so the columns go through Java serialization.
        // Each cell's realCellBean therefore comes back null.
        dest.writeList(this.columns);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.scrollable ? (byte) 1 : (byte) 0);
        dest.writeString(this.titleText);
        dest.writeString(this.footerText);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.gridVisible ? (byte) 1 : (byte) 0);
        dest.writeString(this.sheetName);
        dest.writeInt(this.frozenRows);
        dest.writeString(this.fontName);
        dest.writeString(this.fillColor);
        dest.writeString(this.borderColor);
        dest.writeInt(this.borderWidth);
        dest.writeInt(this.lineStyle);
        dest.writeInt(this.borderStyle);
        dest.writeInt(this.dashInterval);
        dest.writeInt(this.columnWidth);
        dest.writeInt(this.rowHeight);
    }
    //是否含有排序功能 合并单元格图标不可用 普通图标可用
    public boolean isSortable(){
        // Sorting is available only when the table is enabled and lineStyle is 1, 3 or 7. For
        // example, lineStyle 5 gives false.
        if(enabled&&(lineStyle==1
                ||lineStyle==3
                ||lineStyle==7)){
            return true;
        }
        return false;
    }
    //是否含有筛选 筛选图标可用
    public boolean isFilterable(){
        // Filtering is available only when the table is enabled and lineStyle is 1, 3 or 6.
        // lineStyle 7 is sortable but not filterable.
        if(enabled&&(lineStyle==1
                ||lineStyle==3
                ||lineStyle==6)){
            return true;
        }
        return false;
    }

    protected TableBean(Parcel in) {
        this.name = in.readString();
        this.titleEnabled = in.readByte() != 0;
        this.titleBean = (TableTitleBean) in.readSerializable();
        this.rowCount = in.readInt();
        this.columnCount = in.readInt();
        // readList appends into an existing list, so the list must be created first.
        this.columns = new ArrayList<ColumnBean>();
        in.readList(this.columns, ColumnBean.class.getClassLoader());
        this.editable = in.readByte() != 0;
        this.scrollable = in.readByte() != 0;
        this.titleText = in.readString();
        this.footerText = in.readString();
        this.enabled = in.readByte() != 0;
        this.gridVisible = in.readByte() != 0;
        this.sheetName = in.readString();
        this.frozenRows = in.readInt();
        this.fontName = in.readString();
        this.fillColor = in.readString();
        this.borderColor = in.readString();
        this.borderWidth = in.readInt();
        this.lineStyle = in.readInt();
        this.borderStyle = in.readInt();
        this.dashInterval = in.readInt();
        this.columnWidth = in.readInt();
        this.rowHeight = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR for Android to rebuild a TableBean from a Parcel.
     */
    public static final Creator<TableBean> CREATOR = new Creator<TableBean>() {
        @Override
        public TableBean createFromParcel(Parcel source) {
            return new TableBean(source);
        }

        @Override
        public TableBean[] newArray(int size) {
            return new TableBean[size];
        }
    };
}
