/*
 * Inflates the offline list layout, binds mListView through ButterKnife and starts one
 * asynchronous request for the offline data list. On a successful reply, a new AdapterOfflineTile
 * wrapping the returned rows is set on the list. onDestroyView releases the binding, which sets
 * mListView to null, so the null check in the callback drops a reply that arrives after the view
 * is gone. A failed call leaves the list without an adapter.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that requests the offline data list and shows it in fragment_offline_datamap through
 * AdapterOfflineTile, like the tile list.
 */
public class FragmentOffLineMapDataList extends BaseFragment {


    @BindView(R.id.list_data)
    ListView mListView;
    Unbinder unbinder;

    public FragmentOffLineMapDataList() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.alnerio.gislibrary.R.layout.fragment_offline_datamap,container,false);
        unbinder = ButterKnife.bind(this,view);
        // The request starts only after bind, so mListView is already set when the callback can
        // run.
        getData();
        return view;
    }

    private void getData() {
        RetrofitManager.getInstance().getOfflineData().enqueue(new Callback<PoOffLIneDataResponse>() {
            @Override
            public void onResponse(Call<PoOffLIneDataResponse> call, Response<PoOffLIneDataResponse> response) {
                // Both conditions must hold; an unsuccessful HTTP status or an unbound view skips
                // the update entirely.
                if (response.isSuccessful() && mListView != null){
                   AdapterOfflineTile adapter = new AdapterOfflineTile();
                   adapter.setData(response.body().getData());
                   mListView.setAdapter(adapter);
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
        // Clears mListView; a second unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }
}
