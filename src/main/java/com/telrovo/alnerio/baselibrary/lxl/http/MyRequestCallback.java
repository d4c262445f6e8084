/*
 * Retrofit callback base that logs each request and its HTTP status through KLog and shows a toast
 * when the network is in trouble. onResponse only reports: a success code goes no further, 504 and
 * 404 both show the same busy-network message, and other failing codes stay silent. onFailure runs
 * when no response arrives and always shows the toast.
 */
package com.telrovo.alnerio.baselibrary.lxl.http;

import android.content.Context;
import android.widget.Toast;

import com.socks.library.KLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyRequestCallback<T> implements Callback<T> {

    private Context context;

    public MyRequestCallback(Context context) {
        // The context is used only to show toasts.
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        KLog.e("---------onResponse ①request-------------");
        KLog.e("request.content ", call.request().toString());
        KLog.e("---------onResponse ②response-------------");
        KLog.e("response.code " + response.code());
        // message() is the HTTP status reason text, not the response body.
        KLog.e("response content " + response.message());
        if (!ResponseCode.isSuccessResponse(response.code())) {// 请求失败
            if (response.code() == ResponseCode.TYPE_NET_TIMEOUT) {// 服务器请求超时
                Toast.makeText(context, "当前网络不畅，请稍后再试!", Toast.LENGTH_SHORT).show();
            } else if (response.code() == ResponseCode.TYPE_NEEDLOGINCOOKIE) {
                Toast.makeText(context, "当前网络不畅，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {//错误
        KLog.e("---------onFailure-------------");
        Toast.makeText(context, "当前网络不畅，请稍后再试!", Toast.LENGTH_SHORT).show();
    }


}
