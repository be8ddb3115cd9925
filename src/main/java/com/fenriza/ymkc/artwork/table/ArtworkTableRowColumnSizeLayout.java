/*
 * Provides height and width steppers for table rows and columns beneath an attribute bar titled
 * with artwork_row_column_sizes. Each stepper is a subtract image, an EditText and an add image.
 * The images step their field through EditTextUtils.stepNumber, and every edit to either field is
 * passed to getIntWithMinimum with minimum 1. Every click, stepped or not, ends with the view id
 * sent to the listener, which is also shared with the attribute bar.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkChildAttrbuteBar;

import io.reactivex.functions.Consumer;

//  表格的行列大小布局
public class ArtworkTableRowColumnSizeLayout extends LinearLayout implements View.OnClickListener{

  // 主属性栏
  private ArtworkChildAttrbuteBar attributeBar;

  private ImageView heightSubtractImage;

  private EditText heightEditText;

  private ImageView heightAddImage;

  private ImageView widthSubtractImage;

  private EditText widthEditText;

  private ImageView widthAddImage;

  private ValueCallback2 myOnClickListener;

  public ArtworkTableRowColumnSizeLayout(Context context){
    super(context);
    initViews();
  }

  public ArtworkTableRowColumnSizeLayout(Context context,
                                         @Nullable AttributeSet attrs){
    super(context, attrs);
    initViews();
  }

  public ArtworkTableRowColumnSizeLayout(Context context,
                                         @Nullable AttributeSet attrs,
                                         int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Runs last in initViews, after all six views are looked up; called any earlier, it would
   * dereference null fields.
   */
  private void bindClickListeners(){
    heightSubtractImage.setOnClickListener(this);
    heightAddImage.setOnClickListener(this);
    widthSubtractImage.setOnClickListener(this);
    widthAddImage.setOnClickListener(this);
    // textChanges emits the current text when subscribed, so each field is checked once at startup
    // and after every edit. The two subscriptions are independent of each other.
    RxTextView.textChanges(heightEditText).subscribe(new Consumer<CharSequence>(){
      @Override
      public void accept(CharSequence charSequence) throws Exception{
        EditTextUtils.getIntWithMinimum(heightEditText, 1);
      }
    });
    RxTextView.textChanges(widthEditText).subscribe(new Consumer<CharSequence>(){
      @Override
      public void accept(CharSequence charSequence) throws Exception{
        EditTextUtils.getIntWithMinimum(widthEditText, 1);
      }
    });
  }

  @Override
  public void onClick(View v){
    // Width and height buttons each map to their own field. The boolean selects add (true) or
    // subtract (false), and all four calls pass 1 and 99.
    switch(v.getId()){
      case R.id.width_subtract_iv:
        EditTextUtils.stepNumber(widthEditText, false, 1, 99);
        break;
      case R.id.width_add_iv:
        EditTextUtils.stepNumber(widthEditText, true, 1, 99);
        break;
      case R.id.height_subtract_iv:
        EditTextUtils.stepNumber(heightEditText, false, 1, 99);
        break;
      case R.id.height_add_iv:
        EditTextUtils.stepNumber(heightEditText, true, 1, 99);
        break;
      default:
    }
    //  通知事件回调
    if(myOnClickListener != null){
      myOnClickListener.onValue(v.getId(), null);
    }
  }

  /**
   * Also forwards the listener to attributeBar, so clicks on the bar reach the same callback as
   * the steppers.
   */
  public void setMyOnClickListener(ValueCallback2 onClickListener){
    myOnClickListener = onClickListener;
    attributeBar.setMyOnClickListener(myOnClickListener);
  }

  /**
   * The lookups must come before setupAttributeBar and bindClickListeners, which use attributeBar
   * and the stepper views.
   */
  private void initViews(){
    inflate(getContext(), R.layout.artwork_table_row_column_size, this);
    attributeBar = findViewById(R.id.child_attrbute_bar);
    heightSubtractImage = findViewById(R.id.height_subtract_iv);
    heightEditText = findViewById(R.id.height_et);
    heightAddImage = findViewById(R.id.height_add_iv);
    widthSubtractImage = findViewById(R.id.width_subtract_iv);
    widthEditText = findViewById(R.id.width_et);
    widthAddImage = findViewById(R.id.width_add_iv);
    setupAttributeBar();
    bindClickListeners();
  }

  private void setupAttributeBar(){
    attributeBar.setTitleAndLeftIcon(R.string.artwork_row_column_sizes,
        R.mipmap.artwork_table_style_normal);
  }
}
