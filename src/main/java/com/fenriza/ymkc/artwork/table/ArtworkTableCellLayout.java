/*
 * Builds the cell property panel from the artwork_table_cell layout: a horizontal fill color row,
 * a cell border entry, a data format entry and a point stepper. Constructors inflate and wire
 * everything through initViews. Clicks on the two entries are only forwarded to the listener by
 * view id. The point buttons step the point field first, and every edit to that field is passed to
 * getIntWithMinimum with minimum 1.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.commoncore.util.EditTextUtils;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.text.ArtworkTextStyleListener;
import com.fenriza.ymkc.ui.adapter.ColorSelectAdapter;

import io.reactivex.functions.Consumer;

//  表格 单元格 属性布局
public class ArtworkTableCellLayout extends LinearLayout implements View.OnClickListener,
    ArtworkTextStyleListener{

  private RecyclerView fillColorRecycler;

  private LinearLayout cellBorderContainer;

  private ImageView cellBorderImage;

  private LinearLayout dataFormatContainer;

  private TextView dataFormatText;

  private ImageView pointSubtractImage;

  private EditText pointEditText;

  private ImageView pointAddImage;

  private ColorSelectAdapter colorAdapter;

  private ValueCallback2 myOnClickListener;

  public ArtworkTableCellLayout(Context context){
    super(context);
    initViews();
  }

  public ArtworkTableCellLayout(Context context,
                                @Nullable AttributeSet attrs){
    super(context, attrs);
    initViews();
  }

  public ArtworkTableCellLayout(Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * The lookups must precede setupColorRow and bindClickListeners, which dereference
   * fillColorRecycler, the two containers and the point controls.
   */
  private void initViews(){
    inflate(getContext(), R.layout.artwork_table_cell, this);
    fillColorRecycler = findViewById(R.id.fill_color_rv);
    cellBorderContainer = findViewById(R.id.cell_border_ll);
    cellBorderImage = findViewById(R.id.cell_border_iv);
    dataFormatContainer = findViewById(R.id.data_format_ll);
    dataFormatText = findViewById(R.id.data_format_tv);
    pointSubtractImage = findViewById(R.id.point_subtract_iv);
    pointEditText = findViewById(R.id.point_et);
    pointAddImage = findViewById(R.id.point_add_iv);
    setupColorRow();
    bindClickListeners();
  }

  /**
   * The adapter is filled by loadDefaultColors before it is set on fillColorRecycler. Its callback
   * treats data as a color string only when it is a String instance.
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
    fillColorRecycler.setLayoutManager(linearLayoutManager);
    fillColorRecycler.setAdapter(colorAdapter);
  }

  private void setupColorRow(){
    initColorList();
  }

  private void bindClickListeners(){
    // The containers, not their inner TextView or ImageView, receive clicks, so onClick sees
    // data_format_ll and cell_border_ll as the ids for each whole row.
    cellBorderContainer.setOnClickListener(this);
    dataFormatContainer.setOnClickListener(this);
    pointSubtractImage.setOnClickListener(this);
    pointAddImage.setOnClickListener(this);
    // Subscribing emits the current text at once, so getIntWithMinimum runs on the initial content
    // as well as on every later change.
    RxTextView.textChanges(pointEditText).subscribe(new Consumer<CharSequence>(){
      @Override
      public void accept(CharSequence charSequence) throws Exception{
        EditTextUtils.getIntWithMinimum(pointEditText, 1);
      }
    });
  }

  @Override
  public void onClick(View v){
    // Only the point buttons act locally. The two entry ids and any other id go straight to the
    // notification.
    switch(v.getId()){
      case R.id.point_subtract_iv:
        EditTextUtils.stepNumber(pointEditText, false, 1, 99);
        break;
      case R.id.point_add_iv:
        EditTextUtils.stepNumber(pointEditText, true, 1, 99);
        break;
      case R.id.data_format_ll:
      case R.id.cell_border_ll:
      default:
    }
    //  通知事件回调
    if(myOnClickListener != null){
      myOnClickListener.onValue(v.getId(), null);
    }
  }

  @Override
  public void onSelectionChanged(){}

  @Override
  public void onStyleChanged(){
  }

  /**
   * Unlike the row/column and grid option panels, this setter forwards the listener nowhere else;
   * this layout holds no attribute bar.
   */
  public void setMyOnClickListener(ValueCallback2 onClickListener){
    myOnClickListener = onClickListener;
  }
}
