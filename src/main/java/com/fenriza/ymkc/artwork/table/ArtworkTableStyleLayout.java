/*
 * Builds the main table style panel. It has row, column and font size steppers, plus entry views
 * for title suffix, row/column sizes, table name, outer frame, interlaced coloring, grid options
 * and typeface. Constructors run initViews, which looks up the views, calls reset and then binds
 * listeners. Stepper clicks change their EditText locally. Every click, including those on the
 * entry views, is then reported to a single listener by view id, and any further action on entry
 * clicks is left to that listener. The sub-panel fields are filled only through setSubLayouts.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkTypefaceLayout;

import io.reactivex.functions.Consumer;

//  表格的样式布局
public class ArtworkTableStyleLayout extends LinearLayout implements View.OnClickListener{

  //  标题后缀
  private TextView titleSuffixText;

  //  表格 行 数量
  private ImageView rowSubtractImage;

  /**
   * Holds the row count. It is stepped by row_subtract_iv and row_add_iv and passed to
   * getIntWithMinimum with minimum 1 on every change.
   */
  private EditText rowCountEditText;

  private ImageView rowAddImage;

  //  表格 列 数量
  private ImageView columnSubtractImage;

  /**
   * Column count field, handled the same way as the row count field with its own pair of buttons.
   */
  private EditText columnCountEditText;

  private ImageView columnAddImage;

  //  行列大小入口
  private TextView rowColumnSizeText;

  //  表格名称
  private ImageView tableNameImage;

  //  外边框
  private ImageView outerFrameImage;

  //  隔行着色
  private ImageView interlacingImage;

  //  网格选项
  private TextView gridOptionsText;

  //  字体 名称展示
  private TextView typefaceText;

  //  字体 容器
  private LinearLayout typefaceContainer;

  private ImageView fontSizeSubtractImage;

  /**
   * Font size field. It takes the same 1 and 99 stepper arguments and the same minimum of 1 as the
   * two count fields.
   */
  private EditText fontSizeEditText;

  private ImageView fontSizeAddImage;

  //  行列大小布局
  private ArtworkTableRowColumnSizeLayout rowColumnSizeLayout;

  //  网格选项布局
  private ArtworkTableGridOptionsLayout gridOptionsLayout;

  //  字体选择布局
  private ArtworkTypefaceLayout typefaceLayout;

  //  标题后缀布局
  private ArtworkTableTitleSuffixLayout titleSuffixLayout;

  /**
   * The single receiver of all click reports; it stays null until setMyOnClickListener is called.
   */
  private ValueCallback2 myOnClickListener;

  public ArtworkTableStyleLayout(Context context){
    super(context);
    initViews();
  }

  public ArtworkTableStyleLayout(Context context,
                                 @Nullable AttributeSet attrs){
    super(context, attrs);
    initViews();
  }

  public ArtworkTableStyleLayout(Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @Override
  public void onClick(View v){
    // The six stepper ids act locally. The seven entry ids listed after them, and any unlisted id,
    // only reach the notification below.
    switch(v.getId()){
      case R.id.column_subtract_iv:
        EditTextUtils.stepNumber(columnCountEditText, false, 1, 99);
        break;
      case R.id.column_add_iv:
        EditTextUtils.stepNumber(columnCountEditText, true, 1, 99);
        break;
      case R.id.row_subtract_iv:
        EditTextUtils.stepNumber(rowCountEditText, false, 1, 99);
        break;
      case R.id.row_add_iv:
        EditTextUtils.stepNumber(rowCountEditText, true, 1, 99);
        break;
      case R.id.font_size_subtract_iv:
        EditTextUtils.stepNumber(fontSizeEditText, false, 1, 99);
        break;
      case R.id.font_size_add_iv:
        EditTextUtils.stepNumber(fontSizeEditText, true, 1, 99);
        break;
      case R.id.typeface_ll:
      case R.id.grid_options_tv:
      case R.id.interlacing_iv:
      case R.id.outer_frame_iv:
      case R.id.table_name_iv:
      case R.id.row_column_size_tv:
      case R.id.title_suffix_tv:
      default:
    }
    //  通知事件回调
    if(myOnClickListener != null){
      myOnClickListener.onValue(v.getId(), null);
    }
  }

  /**
   * Forwards the listener nowhere else. rowColumnSizeLayout and gridOptionsLayout each need their
   * own setMyOnClickListener call to report their clicks.
   */
  public void setMyOnClickListener(ValueCallback2 onClickListener){
    myOnClickListener = onClickListener;
  }

  /**
   * The lookups must precede bindClickListeners, which dereferences each of these fields.
   * typefaceContainer, not typefaceText, is the typeface click target.
   */
  private void initViews(){
    inflate(getContext(), R.layout.artwork_table_style, this);
    titleSuffixText = findViewById(R.id.title_suffix_tv);
    rowSubtractImage = findViewById(R.id.row_subtract_iv);
    rowCountEditText = findViewById(R.id.row_count_et);
    rowAddImage = findViewById(R.id.row_add_iv);
    columnSubtractImage = findViewById(R.id.column_subtract_iv);
    columnCountEditText = findViewById(R.id.column_count_et);
    columnAddImage = findViewById(R.id.column_add_iv);
    rowColumnSizeText = findViewById(R.id.row_column_size_tv);
    tableNameImage = findViewById(R.id.table_name_iv);
    outerFrameImage = findViewById(R.id.outer_frame_iv);
    interlacingImage = findViewById(R.id.interlacing_iv);
    gridOptionsText = findViewById(R.id.grid_options_tv);
    typefaceText = findViewById(R.id.typeface_tv);
    typefaceContainer = findViewById(R.id.typeface_ll);
    fontSizeSubtractImage = findViewById(R.id.font_size_subtract_iv);
    fontSizeEditText = findViewById(R.id.font_size_et);
    fontSizeAddImage = findViewById(R.id.font_size_add_iv);
    reset();
    bindClickListeners();
  }

  private void bindClickListeners(){
    titleSuffixText.setOnClickListener(this);
    rowSubtractImage.setOnClickListener(this);
    rowAddImage.setOnClickListener(this);
    columnSubtractImage.setOnClickListener(this);
    columnAddImage.setOnClickListener(this);
    rowColumnSizeText.setOnClickListener(this);
    tableNameImage.setOnClickListener(this);
    outerFrameImage.setOnClickListener(this);
    interlacingImage.setOnClickListener(this);
    gridOptionsText.setOnClickListener(this);
    typefaceContainer.setOnClickListener(this);
    fontSizeSubtractImage.setOnClickListener(this);
    fontSizeAddImage.setOnClickListener(this);
    // Each subscription fires immediately with the field's current text and again after every
    // edit. All three fields therefore pass through getIntWithMinimum with minimum 1 from startup
    // on.
    RxTextView.textChanges(rowCountEditText).subscribe(new Consumer<CharSequence>(){
      @Override
      public void accept(CharSequence charSequence) throws Exception{
        EditTextUtils.getIntWithMinimum(rowCountEditText, 1);
      }
    });
    RxTextView.textChanges(columnCountEditText).subscribe(new Consumer<CharSequence>(){
      @Override
      public void accept(CharSequence charSequence) throws Exception{
        EditTextUtils.getIntWithMinimum(columnCountEditText, 1);
      }
    });
    RxTextView.textChanges(fontSizeEditText).subscribe(new Consumer<CharSequence>(){
      @Override
      public void accept(CharSequence charSequence) throws Exception{
        EditTextUtils.getIntWithMinimum(fontSizeEditText, 1);
      }
    });
  }

  private void reset(){
  }

  /**
   *  设置子布局
   * @param rowColumnSizeLayout 行列大小布局
   * @param gridOptionsLayout   网格选项布局
   * @param typefaceLayout      字体选择布局
   * @param titleSuffixLayout   标题后缀布局
   */
  public void setSubLayouts(ArtworkTableRowColumnSizeLayout rowColumnSizeLayout,
                            ArtworkTableGridOptionsLayout gridOptionsLayout,
                            ArtworkTypefaceLayout typefaceLayout,
                            ArtworkTableTitleSuffixLayout titleSuffixLayout){
    // References are stored as given, nulls included. This method does not wire the sub-panels'
    // listeners to this panel.
    this.rowColumnSizeLayout = rowColumnSizeLayout;
    this.gridOptionsLayout = gridOptionsLayout;
    this.typefaceLayout = typefaceLayout;
    this.titleSuffixLayout = titleSuffixLayout;
  }
}
