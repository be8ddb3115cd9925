/*
 * Shows a typeface picker with one selected row, marked by a check icon on the row whose index
 * equals selectedPosition. Tapping a row moves the selection there, redraws every row and reports
 * the bean to itemListener with the item_typeface_ll id. loadDefaultTypefaces fills the list with
 * nine built-in entries through setTypefaces in replace mode. Later calls can either append
 * entries or replace the list.
 */
package com.fenriza.ymkc.ui.adapter.artwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.welnelia.artwork.bean.ArtworkTypefaceBean;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ArtworkTypefaceAdapter extends RecyclerView.Adapter<ArtworkTypefaceAdapter.ContentViewHolder> {

    private Context context;
    private ValueCallback2 itemListener;
    private List<ArtworkTypefaceBean> typefaces;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition = 0;

    public ArtworkTypefaceAdapter(Context context, ValueCallback2 itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    /**
     * Replaces any current list with nine fixed entries, each built from a string resource and a
     * null second argument.
     */
    public void loadDefaultTypefaces(){
        List<ArtworkTypefaceBean> defaultFaces = new ArrayList<ArtworkTypefaceBean>();
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_ping_fang,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_song_style,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_regular_script,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_blackbody,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_siyuan_black_body,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_lanting_black,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_founder_yao_body,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_chinese_amber,null));
        defaultFaces.add(new ArtworkTypefaceBean(R.string.artwork_font_chinese_script,null));
        setTypefaces(defaultFaces,false);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if(typefaces!=null && typefaces.size()>0){
            return typefaces.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_artwork_typeface,parent,false);
        return new ContentViewHolder(view);
    }

    /**
     * When isRefresh is true the batch is appended, and the list is created if missing: nine
     * defaults plus a batch of 2 gives 11 rows. A null or empty batch in that mode returns with no
     * redraw. When isRefresh is false the reference is replaced.
     */
    public void setTypefaces(List<ArtworkTypefaceBean> typefaces,boolean isRefresh){
        if(isRefresh){
            if(typefaces!=null && typefaces.size()!=0){
                if(this.typefaces==null)
                    this.typefaces = new ArrayList<ArtworkTypefaceBean>();
                this.typefaces.addAll(typefaces);
            }else{
                return;
            }
        }else{
            this.typefaces = typefaces;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, final int position) {
        final ArtworkTypefaceBean typeface = typefaces.get(position);
        if (typeface == null) {
            return;
        }
        // The name is a string resource id taken from the bean.
        holder.nameView.setText(typeface.titleResId);

        // The icon is hidden explicitly on every other row, so a recycled view does not keep an
        // old check mark.
        if(selectedPosition==position){
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.selectIcon.setVisibility(View.GONE);
        }
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                // Uses the position captured at bind time; redrawing every row moves the icon off
                // the previous selection.
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemListener != null){
                    itemListener.onValue(R.id.item_typeface_ll,typeface);
                }
            }
        });
    }

    /**
     * There is no range check: a value matching no row index leaves every row without the icon.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the listener given to the constructor; null turns off the callbacks but still lets
     * taps move the selection.
     */
    public void setItemListener(ValueCallback2 itemListener) {
        this.itemListener = itemListener;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        ImageView selectIcon;
        TextView nameView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            selectIcon = itemView.findViewById(R.id.select_iv);
        }
    }
}
