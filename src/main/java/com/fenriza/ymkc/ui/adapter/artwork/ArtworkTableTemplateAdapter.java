/*
 * Lists template strings, and a click on a row reports that row's template to itemListener along
 * with the item_template_rl id. setTemplates either replaces the list or appends to it, and then
 * redraws every row.
 */
package com.fenriza.ymkc.ui.adapter.artwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.fenriza.commoncore.f.ValueCallback2;
import com.fenriza.ymkc.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ArtworkTableTemplateAdapter extends RecyclerView.Adapter<ArtworkTableTemplateAdapter.ContentViewHolder> {

    private Context context;
    private ValueCallback2 itemListener;
    private List<String> templates;

    public ArtworkTableTemplateAdapter(Context context, ValueCallback2 itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if(templates!=null && templates.size()>0){
            return templates.size();
        }
        return 0;
    }

    /**
     * When isRefresh is true the new items are appended, and the list is created if missing:
     * holding 2 and passing 3 gives 5 rows. A null or empty batch in that mode returns at once
     * with no redraw. When isRefresh is false the reference is replaced, and null simply gives
     * zero rows.
     */
    public void setTemplates(List<String> templates,boolean isRefresh){
        if(isRefresh){
            if(templates!=null && templates.size()!=0){
                if(this.templates==null)
                    this.templates = new ArrayList<String>();
                this.templates.addAll(templates);
            }else{
                return;
            }
        }else{
            this.templates = templates;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_artwork_table_template,parent,false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        String template = templates.get(position);
        // A null entry is left unbound, so its row gets no click handling from this bind.
        if (template == null) {
            return;
        }

        // The click handler keeps the template read at this bind and passes it to the listener as
        // the value.
        RxView.clicks(holder.itemView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                if (itemListener != null){
                    itemListener.onValue(R.id.item_template_rl,template);
                }
            }
        });
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
        }
    }
}
