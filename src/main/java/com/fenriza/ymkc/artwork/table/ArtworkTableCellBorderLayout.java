/*
 * Builds a table cell border panel from the artwork_table_cell_border layout: twelve cell pattern
 * buttons, four border buttons, a width stepper with a text field, and a horizontal color row.
 * Each constructor inflates and wires the views through initViews, so every field is set before
 * any click can arrive. All clicks go through onClick. For the two width buttons it steps the
 * width field first, and for every click it then reports the clicked view id to the listener set
 * by setMyOnClickListener. Clicks that arrive before a listener is set are still handled locally
 * but are not reported.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkChildAttrbuteBar;
import com.fenriza.ymkc.artwork.text.ArtworkTextStyleListener;
import com.fenriza.ymkc.ui.adapter.ColorSelectAdapter;

public class ArtworkTableCellBorderLayout extends LinearLayout implements View.OnClickListener,
    ArtworkTextStyleListener{

  // 主属性栏
  private ArtworkChildAttrbuteBar attributeBar;

  private ImageView cellOneImage;

  private ImageView cellTwoImage;

  private ImageView cellThreeImage;

  private ImageView cellFourImage;

  private ImageView cellFiveImage;

  private ImageView cellSixImage;

  private ImageView cellSevenImage;

  private ImageView cellEightImage;

  private ImageView cellNineImage;

  private ImageView cellTenImage;

  private ImageView cellElevenImage;

  private ImageView cellTwelveImage;

  private ImageView borderOneImage;

  private ImageView borderTwoImage;

  private ImageView borderThreeImage;

  private ImageView borderFourImage;

  private ImageView widthSubtractImage;

  private EditText widthEditText;

  private ImageView widthAddImage;

  private RecyclerView borderColorRecycler;

  private ColorSelectAdapter colorAdapter;

  private EditText currentEditText;

  private ValueCallback2 myOnClickListener;

  private Object lock = new Object();

  public ArtworkTableCellBorderLayout(Context context){
    super(context);
    initViews();
  }

  public ArtworkTableCellBorderLayout(Context context,
                                      @Nullable AttributeSet attrs){
    super(context, attrs);
    initViews();
  }

  public ArtworkTableCellBorderLayout(Context context,
                                      @Nullable AttributeSet attrs,
                                      int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Inflates into this view itself, so the findViewById lookups below search the inflated
   * children. setupColorRow and bindClickListeners must run after the lookups because they
   * dereference these fields.
   */
  private void initViews(){
    inflate(getContext(), R.layout.artwork_table_cell_border, this);
    attributeBar = findViewById(R.id.child_attrbute_bar);
    cellOneImage = findViewById(R.id.cell_one_iv);
    cellTwoImage = findViewById(R.id.cell_two_iv);
    cellThreeImage = findViewById(R.id.cell_three_iv);
    cellFourImage = findViewById(R.id.cell_four_iv);
    cellFiveImage = findViewById(R.id.cell_five_iv);
    cellSixImage = findViewById(R.id.cell_six_iv);
    cellSevenImage = findViewById(R.id.cell_seven_iv);
    cellEightImage = findViewById(R.id.cell_eight_iv);
    cellNineImage = findViewById(R.id.cell_nine_iv);
    cellTenImage = findViewById(R.id.cell_ten_iv);
    cellElevenImage = findViewById(R.id.cell_eleven_iv);
    cellTwelveImage = findViewById(R.id.cell_twelve_iv);
    borderOneImage = findViewById(R.id.border_one_iv);
    borderTwoImage = findViewById(R.id.border_two_iv);
    borderThreeImage = findViewById(R.id.border_three_iv);
    borderFourImage = findViewById(R.id.border_four_iv);
    widthSubtractImage = findViewById(R.id.width_subtract_iv);
    widthEditText = findViewById(R.id.width_et);
    widthAddImage = findViewById(R.id.width_add_iv);
    borderColorRecycler = findViewById(R.id.border_color_rv);
    setupColorRow();
    bindClickListeners();
  }

  /**
   * The adapter's callback receives the picked item as data and casts it only when it is a String.
   * loadDefaultColors fills the adapter before it is attached, so the recycler has items on its
   * first layout pass.
   */
  private void initColorList(){
    colorAdapter =
        new ColorSelectAdapter(getContext(),
            new ValueCallback2(){
              @Override
              public void onValue(int val, Object data){
                String backgroundColor = null;
                if(data instanceof String){
                  backgroundColor = (String)data;
                }
                if(!TextUtils.isEmpty(backgroundColor)){
                }
              }
            });
    colorAdapter.loadDefaultColors();
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    borderColorRecycler.setLayoutManager(linearLayoutManager);
    borderColorRecycler.setAdapter(colorAdapter);
  }

  private void setupColorRow(){
    initColorList();
  }

  private void bindClickListeners(){
    cellOneImage.setOnClickListener(this);
    cellTwoImage.setOnClickListener(this);
    cellThreeImage.setOnClickListener(this);
    cellFourImage.setOnClickListener(this);
    cellFiveImage.setOnClickListener(this);
    cellSixImage.setOnClickListener(this);
    cellSevenImage.setOnClickListener(this);
    cellEightImage.setOnClickListener(this);
    cellNineImage.setOnClickListener(this);
    cellTenImage.setOnClickListener(this);
    cellElevenImage.setOnClickListener(this);
    cellTwelveImage.setOnClickListener(this);
    borderOneImage.setOnClickListener(this);
    borderTwoImage.setOnClickListener(this);
    borderThreeImage.setOnClickListener(this);
    borderFourImage.setOnClickListener(this);
    widthSubtractImage.setOnClickListener(this);
    widthAddImage.setOnClickListener(this);
    // RxTextView.textChanges emits the current text on subscribe and then on every edit. The field
    // therefore goes through getIntWithMinimum with minimum 1 once at startup and again after each
    // change.
    RxTextView.textChanges(widthEditText).subscribe(charSequence -> {
      EditTextUtils.getIntWithMinimum(widthEditText, 1);
    });
  }

  @Override
  public void onClick(View v){
    // Only the two width buttons change local state. Every other registered view, including the
    // grouped ids with no action and any unlisted id, falls through to the notification below.
    switch(v.getId()){
      case R.id.cell_four_iv:
      case R.id.cell_five_iv:
        break;
      case R.id.width_subtract_iv:
        // Subtract and add differ only in the boolean argument, and both pass 1 and 99, so the two
        // buttons share the same pair of arguments.
        EditTextUtils.stepNumber(widthEditText, false, 1, 99);
        break;
      case R.id.width_add_iv:
        EditTextUtils.stepNumber(widthEditText, true, 1, 99);
        break;
      case R.id.cell_eight_iv:
      case R.id.cell_eleven_iv:
      case R.id.border_one_iv:
      case R.id.border_two_iv:
      case R.id.border_three_iv:
      case R.id.border_four_iv:
      default:
    }
    //  通知事件回调
    if(myOnClickListener != null){
      myOnClickListener.onValue(v.getId(), null);
    }
  }

  /**
   * Stores the given field as it is; null is accepted and replaces the previous one.
   */
  public void setCurrentEditText(EditText editText){
    currentEditText = editText;
  }

  @Override
  public void onStyleChanged(){
  }

  @Override
  public void onSelectionChanged(){}

  /**
   * Replaces any earlier listener. Passing null stops notifications, because onClick checks for
   * null before calling it.
   */
  public void setMyOnClickListener(ValueCallback2 onClickListener){
    myOnClickListener = onClickListener;
  }
}
