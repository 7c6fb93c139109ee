/*
 * Shows the withholding contracts that ContracrtActivity hands in (its been3 list) and opens
 * WebActivity to preview the one that is tapped. The constructor stores the list in the arguments
 * bundle, and initView reads it back before creating the ContractAdapter. onCreateView keeps the
 * view binding in `unbinder`, which is released in onDestroyView.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;
import java.util.List;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseFragmentActivity;
import lc.com.sdinvest.activity.myAllActivity.web.WebActivity;

/**
 * 代扣合同
 */
public class DaiKouContractFragment extends BaseFragmentActivity {
    @BindView(R.id.borrow_contract_listview)
    ListView borrowContractListview;

    /**
     * Bundle key under which the constructor stores the contract list and initView reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private List<ContractBean.DataBean> been;
    private ContractAdapter adapter;
    Unbinder unbinder;

    public DaiKouContractFragment() {

    }

    /**
     * The list here is an ArrayList or null, and both pass the cast to Serializable.
     */
    public DaiKouContractFragment(List<ContractBean.DataBean> been) {
        this.been = been;
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) been);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_borrow_contract, container, false);
        // Kept so onDestroyView can release the bound ListView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The list comes back from the arguments, also in a tab the system rebuilt with the
        // empty constructor.
        been = (List<ContractBean.DataBean>) getArguments().getSerializable(ARG_PARAM1);
        borrowContractListview.setDividerHeight(0);
        borrowContractListview.setVerticalScrollBarEnabled(false);

        // The list is null when ContracrtActivity got a non-success response; the same list also
        // serves the click lookups below.
        adapter = new ContractAdapter(context, been);
        borrowContractListview.setAdapter(adapter);
        borrowContractListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped row's preview and download URLs, along with the fixed "sign"
                // value "4", a title and a "contract" status.
                startActivity(new Intent(context, WebActivity.class)
                        .putExtra("url", been.get(position).getViewpdf_url())
                        .putExtra("downloadUrl", been.get(position).getDownload_url())
                        .putExtra("sign", "4")
                        .putExtra("title", "合同预览")
                        .putExtra("status", "contract"));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fragment's ListView field after super has torn down the view.
        unbinder.unbind();
    }
}
