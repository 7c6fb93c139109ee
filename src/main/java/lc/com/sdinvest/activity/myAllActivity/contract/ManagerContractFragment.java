/*
 * Shows a list of contract entries in a ListView and opens the tapped contract's PDF preview in
 * WebActivity. The list arrives through the list constructor, which also stores it in the
 * arguments bundle. onCreateView binds views with ButterKnife, then initView reads the list back,
 * builds a ContractAdapter over it and wires the item click. onDestroyView releases the
 * ButterKnife binding made in onCreateView, so the two calls must stay paired.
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

public class ManagerContractFragment extends BaseFragmentActivity {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.borrow_contract_listview)
    ListView borrowContractListview;
    Unbinder unbinder;
    private ContractAdapter adapter;
    /**
     * The click handler reads this list, so its positions must line up with the adapter built from
     * the same list.
     */
    private List<ContractBean.DataBean> been;
    public ManagerContractFragment() {
        // Required empty public constructor
    }

    public ManagerContractFragment(List<ContractBean.DataBean> bean) {
        been=bean;
        Bundle args = new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList, because
        // the bundle is what initView reads the list from.
        args.putSerializable(ARG_PARAM1, (Serializable) bean);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_borrow_contract, container, false);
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
        adapter=new ContractAdapter(context,been);
        borrowContractListview.setAdapter(adapter);
        borrowContractListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i from the click indexes straight into been: tapping the third row
                // sends the third entry's preview URL and download URL, with sign 4 and status
                // contract.
                startActivity(new Intent(context, WebActivity.class).putExtra("url",been.get(i).getViewpdf_url())
                .putExtra("downloadUrl",been.get(i).getDownload_url()).putExtra("sign","4").
                        putExtra("title","合同预览").putExtra("status","contract"));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound ListView field; unbinder is set only in onCreateView, so this relies on
        // that call having run first.
        unbinder.unbind();
    }
}
