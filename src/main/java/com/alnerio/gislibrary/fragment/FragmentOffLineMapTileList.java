/*
 * Shows the offline tile list: onCreateView inflates the shared offline list layout, binds
 * mListView and requests the tiles asynchronously. A successful reply replaces mAdapterOffline
 * with a new AdapterOfflineTile over the returned rows and sets it on the list. onDestroyView
 * unbinds, which nulls mListView, so the callback's null check drops late replies; failures leave
 * the list empty.
 */
package com.alnerio.gislibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alnerio.gislibrary.adapter.AdapterOfflineTile;
import com.telrovo.alnerio.baselibrary.lxl.base.BaseFragment;
import com.telrovo.alnerio.baselibrary.lxl.http.manager.RetrofitManager;
import com.telrovo.alnerio.baselibrary.lxl.po.PoOffLIneDataResponse;
import com.prilavex.fzzc.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOffLineMapTileList extends BaseFragment {


    @BindView(R.id.list_data)
    ListView mListView;
    Unbinder unbinder;

    /**
     * Adapter built from the most recent successful reply; null until one arrives.
     */
    private AdapterOfflineTile mAdapterOffline;

    public FragmentOffLineMapTileList() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.alnerio.gislibrary.R.layout.fragment_offline_datamap,container,false);
        unbinder = ButterKnife.bind(this,view);
        // Called after bind, so the callback never finds an unset list while the view exists.
        getData();
        return view;
    }

    private void getData() {
        RetrofitManager.getInstance().getOfflineTile().enqueue(new Callback<PoOffLIneDataResponse>() {
            @Override
            public void onResponse(Call<PoOffLIneDataResponse> call, Response<PoOffLIneDataResponse> response) {
                if (response.isSuccessful() && mListView != null){
                    List<PoOffLIneDataResponse.DataBean> aa = response.body().getData();
                    mAdapterOffline = new AdapterOfflineTile();
                    mAdapterOffline.setData(aa);
                    mListView.setAdapter(mAdapterOffline);
                }
            }

            @Override
            public void onFailure(Call<PoOffLIneDataResponse> call, Throwable t) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mListView; a second call throws IllegalStateException.
        unbinder.unbind();
    }
}
