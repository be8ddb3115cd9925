/*
 * Full-screen dialog fragment that lets the user switch between two paster lists shown in a
 * four-column grid. newInstance puts both lists in the arguments bundle. onCreateDialog inflates
 * the layout, runs initView to create the grid and adapter, then runs initData to read the lists
 * and show the animated one first. Tapping the root layout closes the dialog, and the two tab
 * views swap which list the adapter shows. onStart stretches the window to full size and gives it
 * a transparent background.
 */
package com.welnelia.mediaeditor.mvp.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.ugckit.module.effect.BaseRecyclerAdapter;
import com.tencent.qcloud.ugckit.module.effect.template.bean.TCPasterInfo;
import com.welnelia.mediaeditor.R;
import com.welnelia.mediaeditor.mvp.ui.adapter.PasterInfoAdapter;
import com.fenriza.commoncore.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class EffectSelectDialog extends BaseDialog implements BaseRecyclerAdapter.OnItemClickListener {
    private View rootView;
    private ArrayList<TCPasterInfo> pasterInfoList;
    private ArrayList<TCPasterInfo> animatedPasterInfoList;
    private List<TCPasterInfo> pasterList;
    private RecyclerView recyclerView;
    private PasterInfoAdapter pasterAdapter;

    private void initData() {
        // The instance must come from newInstance. Without arguments getArguments() returns null
        // and this line throws.
        pasterInfoList = (ArrayList<TCPasterInfo>) getArguments().getSerializable("pasterInfoList");
        animatedPasterInfoList = (ArrayList<TCPasterInfo>) getArguments().getSerializable("animatedPasterInfoList");
        // The animated list is the one shown when the dialog opens.
        pasterAdapter.setPasterInfoList(animatedPasterInfoList);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.paster_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        pasterList = new ArrayList<>();
        pasterAdapter = new PasterInfoAdapter();
        recyclerView.setAdapter(pasterAdapter);
        // A tap on the root layout anywhere the grid or tabs do not handle dismisses the dialog.
        view.findViewById(R.id.rl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_animated_paster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both tabs only hand the adapter one of the two stored list references, so
                // switching back and forth costs no parsing.
                pasterAdapter.setPasterInfoList(animatedPasterInfoList);
            }
        });
        view.findViewById(R.id.tv_paster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pasterAdapter.setPasterInfoList(pasterInfoList);
            }
        });
        pasterAdapter.setOnItemClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, so it belongs here rather than
        // in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.md_dialog_effect_select, null);
        FragmentActivity activity = getActivity();
        initView(rootView);
        // Must follow initView because it uses pasterAdapter, which initView creates.
        initData();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder
                .setView(rootView)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Set in onStart because the dialog window exists by then. Earlier, getDialog()
                // could still be null.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                // Fully transparent, so the default dialog frame does not paint behind the
                // full-screen layout.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
    }

    /**
     * The keys must match the ones read in initData. Keeping the lists in arguments lets them be
     * restored if the framework re-creates the fragment.
     */
    public static EffectSelectDialog newInstance(ArrayList<TCPasterInfo> pasterInfoList, ArrayList<TCPasterInfo> animatePasterInfoList) {
        Bundle args = new Bundle();
        args.putSerializable("pasterInfoList", pasterInfoList);
        args.putSerializable("animatedPasterInfoList", animatePasterInfoList);
        EffectSelectDialog fragment = new EffectSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showInActivity(FragmentActivity activity) {
        super.showInActivity(activity);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
