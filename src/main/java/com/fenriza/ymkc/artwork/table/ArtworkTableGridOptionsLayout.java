/*
 * Shows four on/off switch images (level, column line, vertical line, row line) under an attribute
 * bar, and flips a switch's image each time it is clicked. The on/off state lives only in each
 * ImageView's tag: null means off, and the shared selectedTag marker means on. After flipping,
 * onClick reports the view id to the listener, which setMyOnClickListener also hands to the
 * attribute bar.
 */
package com.fenriza.ymkc.artwork.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;
import com.fenriza.ymkc.artwork.ArtworkChildAttrbuteBar;

//  切换时 根据 tag 判断开关的显示状态
public class ArtworkTableGridOptionsLayout extends LinearLayout implements
    View.OnClickListener{

  // 主属性栏
  private ArtworkChildAttrbuteBar attributeBar;

  private ImageView levelImage;

  private ImageView columnLineImage;

  private ImageView verticalLineImage;

  private ImageView rowLineImage;

  private ValueCallback2 myOnClickListener;

  /**
   * Only its non-null identity matters; one instance serves as the on marker for all four
   * switches.
   */
  private Object selectedTag = new Object();

  public ArtworkTableGridOptionsLayout(Context context){
    super(context);
    initViews();
  }

  public ArtworkTableGridOptionsLayout(Context context,
                                       @Nullable AttributeSet attrs){
    super(context, attrs);
    initViews();
  }

  public ArtworkTableGridOptionsLayout(Context context,
                                       @Nullable AttributeSet attrs,
                                       int defStyleAttr){
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews(){
    inflate(getContext(), R.layout.artwork_table_grid_options, this);
    attributeBar = findViewById(R.id.child_attrbute_bar);
    levelImage = findViewById(R.id.level_iv);
    columnLineImage = findViewById(R.id.column_line_iv);
    verticalLineImage = findViewById(R.id.vertical_line_iv);
    rowLineImage = findViewById(R.id.row_line_iv);
    setupAttributeBar();
    bindClickListeners();
  }

  private void setupAttributeBar(){
    attributeBar.setTitleAndLeftIcon(R.string.artwork_grid_options,
        R.mipmap.artwork_table_style_normal);
  }

  private void bindClickListeners(){
    levelImage.setOnClickListener(this);
    columnLineImage.setOnClickListener(this);
    verticalLineImage.setOnClickListener(this);
    rowLineImage.setOnClickListener(this);
  }

  @Override
  public void onClick(View v){
    // The toggle happens before the callback, so a listener can read v.getTag() to learn the new
    // state. The tag is non-null right after a switch turns on.
    switch(v.getId()){
      case R.id.column_line_iv:
        toggleSwitch(columnLineImage);
        break;
      case R.id.level_iv:
        //  切换开关
        toggleSwitch(levelImage);
        break;
      case R.id.row_line_iv:
        toggleSwitch(rowLineImage);
        break;
      case R.id.vertical_line_iv:
        toggleSwitch(verticalLineImage);
        break;
      default:
    }
    //  通知事件回调
    if(myOnClickListener != null){
      myOnClickListener.onValue(v.getId(), null);
    }
  }

  //  切换开关状态
  private void toggleSwitch(ImageView switchImage){
    // A switch whose tag is null counts as off. The first click shows artwork_switch_on and stores
    // the marker, and the next click restores artwork_switch_off and clears the tag.
    if(switchImage == null){
      return;
    }
    if(switchImage.getTag() == null){
      switchImage.setImageResource(R.mipmap.artwork_switch_on);
      switchImage.setTag(selectedTag);
    }
    else{
      switchImage.setImageResource(R.mipmap.artwork_switch_off);
      switchImage.setTag(null);
    }
  }

  /**
   * The same listener receives both this panel's switch clicks and the attribute bar's clicks.
   * attributeBar is assigned in every constructor, so it is non-null whenever this can be called.
   */
  public void setMyOnClickListener(ValueCallback2 onClickListener){
    myOnClickListener = onClickListener;
    attributeBar.setMyOnClickListener(myOnClickListener);
  }
}
