// Stand-in for UGCKit's TCMotionFragment: the grid of motion effects; a tap hands the item on.
package com.tencent.qcloud.ugckit.module.effect.motion;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriza.commoncore.base.BaseFragment;
import com.tencent.qcloud.ugckit.R;
import com.tencent.qcloud.ugckit.module.effect.template.ITemplatePannel;

import java.util.ArrayList;
import java.util.List;

public class TCMotionFragment extends BaseFragment {

    private ITemplatePannel.OnMotionItemClickListener listener;
    private final List<TCMotionItem> items = new ArrayList<>();

    public static TCMotionFragment newInstance() {
        return new TCMotionFragment();
    }

    public void setMotionItemClickListener(ITemplatePannel.OnMotionItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int createViewLayoutId() {
        return R.layout.fragment_template;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        String[] names = {"动感光波", "暗黑幻影", "灵魂出窍", "画面分裂"};
        for (int i = 0; i < names.length; i++) {
            items.add(new TCMotionItem(i, names[i]));
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(8, 24, 8, 24);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position).name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMotionItemClick(items.get(holder.getAdapterPosition()));
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
