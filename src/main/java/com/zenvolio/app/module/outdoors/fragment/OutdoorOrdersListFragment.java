/*
 * Shows one status-filtered, paged list of outdoor orders and lets the user pay, cancel, delete or
 * review each one. The first visible moment calls loadData(). A pull refresh requests page 1 and
 * replaces the rows. Reaching the last row requests pageNum and appends rows, while the footer
 * state blocks overlapping or needless loads. Payment runs in three steps: the dialog tags both
 * pay buttons with the order, the matching server call creates a payment order, then the SDK
 * result marks the order with status 2 through updateOrder. Status changes from this list or from
 * the detail screen all pass through updateStatus, which edits or removes the row.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.outdoors.activity.OutDoorEvaluateActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorOrderDetailActivity;
import com.zenvolio.app.module.outdoors.bean.OrderItem;
import com.zenvolio.app.module.outdoors.bean.OutdoorOrder;
import com.zenvolio.core.network.restful.api.request.business.AlipayOrderCreateParam;
import com.zenvolio.core.network.restful.api.request.business.AlipayOrderCreateResponse;
import com.zenvolio.core.network.restful.api.request.business.WeixinPayOrderCreateParam;
import com.zenvolio.core.network.restful.api.request.business.WeixinPayOrderCreateResponse;
import com.zenvolio.app.network.outdoors.OutdoorListOrderResponse;
import com.zenvolio.app.util.common.PayResult;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.fragment.EnterLoadFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.view.LoadingFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the pay-dialog click handler, row click handler, pull-refresh listener and WeChat
 * pay callback. WeChat results therefore arrive in call() on this instance.
 */
public class OutdoorOrdersListFragment extends EnterLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PayCallback, PullToRefreshBase.OnRefreshListener {

    protected PullToRefreshListView listView;
    private SuperAdapter<OrderItem> adapter;
    /**
     * Role and interest ids from the arguments; they are sent with every list, payment and status
     * request.
     */
    private long roleId;
    private long interestId;
    /**
     * Status filter for this list. It is sent to the server, and updateStatus reads it to decide
     * whether a changed row stays in the list.
     */
    private int status = 0;
    /**
     * Next page to request on load-more. It is set to 2 after a refresh and incremented after each
     * appended page.
     */
    private int pageNum = 1;
    private View weixiPayView;
    private View aliPayView;
    private AlertDialog payDialog;
    protected LoadingFooter loadingFooter;
    private View emptyView;
    /**
     * Kept so onDestroyView can cancel a payment still in progress.
     */
    private AsyncTask<Object, Object, String> alipayAsyncTask;

    /**
     * The argument keys must match the ones read back in onViewCreated, including the "intrest_id"
     * spelling.
     */
    public static OutdoorOrdersListFragment newInstance(long interestId, long roleId, int status) {
        OutdoorOrdersListFragment fragment = new OutdoorOrdersListFragment();
        Bundle args = new Bundle();
        args.putLong("intrest_id", interestId);
        args.putLong("role_id", roleId);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.layout_order_list, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView.getRefreshableView().setFooterDividersEnabled(false);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        // Bottom padding of 8dp with padding clipping keeps a gap below the last row.
        listView.getRefreshableView().setPadding(0, 0, 0, DeviceUtils.dip2px(8));
        listView.getRefreshableView().setClipToPadding(true);
        listView.setBackgroundColor(getResources().getColor(R.color.gray1));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        roleId = getArguments().getLong("role_id");
        interestId = getArguments().getLong("intrest_id");
        // Reads the arguments here rather than in onCreate; the load-more listener below captures
        // these fields.
        status = getArguments().getInt("status");

        loadingFooter = new LoadingFooter(getActivity());
        listView.getRefreshableView().addFooterView(loadingFooter.getView(), null, false);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skips the request while a page is already loading, or after a short page has
                // marked the end. Without this guard, every scroll to the bottom would fire a
                // duplicate request.
                if (loadingFooter.getState() == LoadingFooter.State.Loading
                        || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                loadingFooter.setState(LoadingFooter.State.Loading);
                loadData(LoadType.LoadMore, roleId, interestId, status, pageNum);
            }
        });
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // The tab with status -1 gets its own empty-list message.
        String emptyTips = status == -1
                ? "居然没有订单 (\u02d8\u0329\u0329\u0329\u03b5\u02d8\u0329\u01aa)"
                : "什么都没有啊 (\u02d8\u0329\u0329\u0329\u03b5\u02d8\u0329\u01aa)";
        emptyView = EmptyListLayoutUtils.getEmptyView(getActivity().getLayoutInflater(), R.drawable.empty_ic_find, emptyTips);

        // The pay dialog is built once and reused. Its two buttons learn which order to pay from
        // the tag set in showPayDialog.
        View view1 = layoutInflater.inflate(R.layout.dialog_pay_order, null);
        weixiPayView = view1.findViewById(R.id.pay_weixin);
        weixiPayView.setOnClickListener(this);
        aliPayView = view1.findViewById(R.id.pay_ali);
        aliPayView.setOnClickListener(this);
        payDialog = new AlertDialog.Builder(getActivity()).setView(view1).create();
    }

    @Override
    public void onUserFirstVisible() {
        // Hands off to startLoad, passing true only when the adapter has no rows yet.
        loadData();
    }

    enum LoadType {
        Refresh, LoadMore
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tagged order is read before the dialog's views are reused for another order.
            case R.id.pay_weixin:
                payDialog.dismiss();
                weixinPayOrderCreate((OrderItem) v.getTag());
                break;
            case R.id.pay_ali:
                payDialog.dismiss();
                aliPayOrderCreate((OrderItem) v.getTag());
                break;
        }
    }

    /**
     * Asks the order server for a payment order. The order id is sent as both gid and session, and
     * the channel is derived from the order type. Only a successful response goes on to the SDK
     * call in aliPay.
     */
    private void aliPayOrderCreate(final OrderItem orderItem) {
        AlipayOrderCreateParam createParam = new AlipayOrderCreateParam();
        createParam.setIid(interestId);
        createParam.setRid(roleId);
        createParam.setGid(String.valueOf(orderItem.getId()));
        createParam.setChannel(OutdoorOrder.getPayChannel(orderItem.getOrderType()));
        createParam.setSession(String.valueOf(orderItem.getId()));
        ApiRequest request = new ApiRequest(createParam
                , new MyResponseListener<AlipayOrderCreateResponse>(getActivity(), false) {
            @Override
            public void onResponse(AlipayOrderCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    aliPay(response.getRet(), orderItem);
                }
            }
        }, new MyResponseErrorListener(getActivity()));
        executeRequest(request);
    }

    /**
     * Same request shape as the Alipay path. On success the partner id, prepay id, timestamp and
     * sign from the response are passed to weixinPay.
     */
    private void weixinPayOrderCreate(final OrderItem orderItem) {
        WeixinPayOrderCreateParam createParam = new WeixinPayOrderCreateParam();
        createParam.setIid(interestId);
        createParam.setRid(roleId);
        createParam.setGid(String.valueOf(orderItem.getId()));
        createParam.setSession(String.valueOf(orderItem.getId()));
        createParam.setChannel(OutdoorOrder.getPayChannel(orderItem.getOrderType()));
        ApiRequest request = new ApiRequest(createParam
                , new MyResponseListener<WeixinPayOrderCreateResponse>(getActivity(), false) {
            @Override
            public void onResponse(WeixinPayOrderCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    weixinPay(response.getRet1(), response.getRet(),
                            response.getTimestamp(), response.getSign(), orderItem);
                }
            }
        }, new MyResponseErrorListener(getActivity()));
        executeRequest(request);
    }

    /**
     * The SDK pay call blocks, so it runs in doInBackground. onPostExecute then reads the result
     * status on the main thread. Only "9000" leads to updateOrder with status 2. "8000" shows a
     * pending-confirmation toast, and any other value shows a failure toast.
     */
    private void aliPay(final String payInfo, final OrderItem orderItem) {
        alipayAsyncTask = new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                PayTask alipay = new PayTask(getActivity());
                return alipay.pay(payInfo, true);
            }

            @Override
            protected void onPostExecute(String s) {
                PayResult payResult = new PayResult(s);
                String resultStatus = payResult.getResultStatus();
                dismissProgress();
                if (TextUtils.equals(resultStatus, "9000")) {
                    updateOrder(orderItem, 2);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        BaseUtils.executeAsyncTask(alipayAsyncTask);
    }

    /**
     * Registers this fragment as the WeChat pay callback before sending the request. The outcome
     * arrives later in call(). onDestroyView unregisters it.
     */
    private void weixinPay(String partnerId, String prePayId, String timestamp, String sign, OrderItem orderItem) {
        WeixinPayUtils payUtils = new WeixinPayUtils();
        WeixinShareUtils.getInstance().setPayCallBack(this);
        payUtils.payReq(null, null, partnerId, prePayId, timestamp, sign);
    }


    @Override
    public void call(int i) {
        dismissProgress();
        if (i == 0) {
            OrderItem orderItem = (OrderItem) weixiPayView.getTag();
            updateOrder(orderItem, 2);
        }
    }

    /**
     * Protected so a subclass can supply a different row adapter. The adapter starts with no
     * entities.
     */
    protected SuperAdapter<OrderItem> createAdapter() {
        return new OrderAdapter(getActivity(), null);
    }

    /**
     * Requests one page of 20 orders for the user, role, interest and status. The callback routes
     * to the refresh or load-more handler by loadType. A non-success response and a network error
     * both go to the same error handlers, so the footer or refresh indicator is always released.
     */
    public void loadData(final LoadType loadType, final long roleId,
                         final long interestId, int status, final int pageNum) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.ORDER_SERVER_URL + "/v1/order/list");
        param.setResponseClazz(OutdoorListOrderResponse.class);
        param.putParam("iid", interestId);
        param.putParam("rid", roleId);
        param.putParam("uid", AppApplication.getUserId_2().longValue());
        param.putParam("status", status);
        // The page size of 20 must match the threshold in setFooterState, or the end of the list
        // is misdetected.
        param.putParam("pageSize", 20);
        param.putParam("pageNumber", pageNum);
        ApiRequest request = new ApiRequest(param
                , new MyResponseListener<OutdoorListOrderResponse>(getActivity()) {
            @Override
            public void onResponse(OutdoorListOrderResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    if (loadType == LoadType.Refresh) {
                        onRefreshSuccess(response);
                    } else if (loadType == LoadType.LoadMore) {
                        onLoadMoreSuccess(response);
                    }
                } else {
                    if (loadType == LoadType.Refresh) {
                        onRefreshError();
                    } else if (loadType == LoadType.LoadMore) {
                        onLoadMoreError();
                    }
                }
            }
        }, new MyResponseErrorListener(getActivity()) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                if (loadType == LoadType.Refresh) {
                    onRefreshError();
                } else if (loadType == LoadType.LoadMore) {
                    onLoadMoreError();
                }
            }
        });
        executeRequest(request, false);
    }

    private void onLoadMoreError() {
        // Returns the footer to Idle so that scrolling to the bottom again retries the same
        // pageNum.
        loadingFooter.setState(LoadingFooter.State.Idle);
    }

    private void onRefreshError() {
        // Only stops the refresh indicator; rows already shown are kept.
        listView.onRefreshComplete();
    }

    /**
     * The empty view is attached only here, so the placeholder does not appear before the first
     * response. The rows are replaced, and pageNum is set to 2 because page 1 has just been
     * loaded.
     */
    protected void onRefreshSuccess(OutdoorListOrderResponse response) {
        listView.setEmptyView(emptyView);
        listView.onRefreshComplete();
        List<OrderItem> items = response.getT();
        adapter.setEntities(items);
        adapter.notifyDataSetChanged();
        setFooterState(response);
        pageNum = 2;
    }

    private void setFooterState(OutdoorListOrderResponse response) {
        // A full page means more may exist. For example, 20 rows leave the footer Idle, and a
        // following page of 7 sets TheEnd. A null list also counts as the end.
        if (response.getT() != null && response.getT().size() >= 20) {
            loadingFooter.setState(LoadingFooter.State.Idle);
        } else {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }
    }

    public void loadData() {
        // Passes true when nothing is shown yet.
        listView.startLoad(adapter == null || (adapter != null && adapter.getCount() == 0));
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Always restarts from page 1; onRefreshSuccess then resets pageNum.
        loadData(LoadType.Refresh, roleId, interestId, status, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderItem orderItem = (OrderItem) parent.getAdapter().getItem(position);
        // Request code 102 is what onActivityResult checks, so the detail screen's returned status
        // reaches this list.
        startActivityForResult(OutdoorOrderDetailActivity.newIntent(getActivity(),
                roleId, interestId, orderItem.getId()), 102);
    }

    /**
     * Appends rows and advances pageNum only on success. A failed page is therefore requested
     * again with the same number.
     */
    protected void onLoadMoreSuccess(OutdoorListOrderResponse response) {
        List<OrderItem> items = response.getT();
        adapter.addEntities(items);
        adapter.notifyDataSetChanged();
        setFooterState(response);
        pageNum++;
    }

    private void showPayDialog(OrderItem orderItem) {
        if (orderItem.getItemInnerId() > 0 && orderItem.getIid() != activity.getBindIid()) {
            // WeChat pay is unavailable for items bound to another interest
            weixiPayView.setVisibility(View.GONE);
        } else {
            weixiPayView.setVisibility(View.VISIBLE);
        }
        // Both buttons carry the order. The WeChat tag must stay set after the dialog closes,
        // because call() reads it when the payment result arrives.
        aliPayView.setTag(orderItem);
        weixiPayView.setTag(orderItem);
        payDialog.show();
    }

    private void dismissProgress() {
        // The progress indicator can only be hidden when the host is an AppBarActivity; otherwise
        // nothing happens.
        if (getActivity() instanceof AppBarActivity) {
            ((AppBarActivity) getActivity()).dismissProgress();
        }
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class Holder {
        private final ImageView ivType;
        private final TextView tvTitle, tvTime, tvCount, tvStatus;
        private TextView tvType;
        private TextView tvPrice;
        private View rlAction;
        private TextView tvCancel;
        private TextView tvPay;
        private TextView tvOrderEms;

        Holder(View view) {
            ivType = (ImageView) view.findViewById(R.id.iv_type);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvCancel = (TextView) view.findViewById(R.id.tv_order_button1);
            tvPay = (TextView) view.findViewById(R.id.tv_order_button2);
            tvOrderEms = (TextView) view.findViewById(R.id.tv_order_ems);
            rlAction = view.findViewById(R.id.rl_action);
        }
    }

    public class OrderAdapter extends SuperAdapter<OrderItem> {

        public OrderAdapter(Context context, List<OrderItem> entities) {
            super(context, entities);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below must set visibility, text and listeners
            // again. Otherwise a row can show buttons left over from a previous order.
            final OrderItem order = getItem(position);

            Holder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_shop_order, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvTitle.setText(order.getTitle());
            if (!TextUtils.isEmpty(order.getDesc1())) {
                // Removes every literal "null" substring from the first description line.
                holder.tvTime.setText(order.getDesc1().replaceAll("null", ""));
            } else {
                holder.tvTime.setText("");
            }
            holder.tvCount.setText(order.getDesc2());
            // Hidden before the status checks, so only the branches that set it VISIBLE show the
            // second button.
            holder.tvPay.setVisibility(View.GONE);
            // Order types 1 and 2 share an icon, as do 3 and 4. Type 5 and type 6 each get their
            // own icon, and any other type falls back to the first icon.
            if (order.getOrderType() == 1) {
                holder.ivType.setImageResource(R.drawable.ic_bnb);
            } else if (order.getOrderType() == 2) {
                holder.ivType.setImageResource(R.drawable.ic_bnb);
            } else if (order.getOrderType() == 3) {
                holder.ivType.setImageResource(R.drawable.ic_activity);
            } else if (order.getOrderType() == 4) {
                holder.ivType.setImageResource(R.drawable.ic_activity);
            } else if (order.getOrderType() == 6) {
                holder.ivType.setImageResource(R.drawable.ic_integration);
            } else if (order.getOrderType() == 5) {
                holder.ivType.setImageResource(R.drawable.ic_vip);
            } else {
                holder.ivType.setImageResource(R.drawable.ic_bnb);
            }
            holder.tvType.setText(order.getOrderTypeName());
            holder.tvStatus.setText(order.getStatusName());
            // Status 1 shows cancel and pay, 3 or -1 shows delete, and any status above 10 shows
            // the review button. Every other status hides the action row.
            if (order.getStatus() == 1) {
                holder.rlAction.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvCancel.setText("取消订单");
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(order);
                    }
                });
                holder.tvPay.setText("付款");
                holder.tvPay.setVisibility(View.VISIBLE);
                holder.tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayDialog(order);
                    }
                });
            } else if (order.getStatus() == 3 || order.getStatus() == -1) {
                holder.rlAction.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvPay.setVisibility(View.GONE);
                holder.tvCancel.setText("删除订单");
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(order);
                    }
                });
            } else if (order.getStatus() > 10) {
                holder.rlAction.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.GONE);
                holder.tvPay.setText("添加评论");

                // Within the statuses above 10, only order type 3 shows the review button. For
                // other types the row stays visible with both buttons gone.
                if (order.getOrderType() == 3) {
                    holder.tvPay.setVisibility(View.VISIBLE);
                }
                holder.tvPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OutDoorEvaluateActivity.class);
                        intent.putExtra("id", order.getKey());
                        intent.putExtra("extra_title", order.getTitle());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.rlAction.setVisibility(View.GONE);
            }

            // The logistics field is a JSON object. Its company and number values become query
            // parameters of an H5 page opened in H5Activity. If the JSON cannot be parsed, the
            // stack trace is printed and nothing opens.
            if (TextUtils.isEmpty(order.getEms())) {
                holder.tvOrderEms.setVisibility(View.GONE);
            } else {
                holder.tvOrderEms.setVisibility(View.VISIBLE);
                holder.tvOrderEms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject jsonObject = new JSONObject(order.getEms());
                            String company = jsonObject.optString("company");
                            String number = jsonObject.optString("number");
                            String url = Url.COMMON_HEAD_URL_H5 + "/app/order/ems?iid="
                                    + activity.getBindIid() + "&company=" + company
                                    + "&number=" + number;
                            Intent intent = new Intent();
                            intent.setClass(activity, H5Activity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // A total of zero or less shows a fixed free label instead of a price.
            if (order.getTotalPrice() > 0) {
                holder.tvPrice.setText("¥" + order.getTotalPrice());
            } else {
                holder.tvPrice.setText("免费");
            }

            return convertView;
        }
    }

    private void cancelOrder(OrderItem order) {
        // Cancelling sends status 3.
        this.updateOrder(order, 3);
    }

    private void deleteOrder(OrderItem order) {
        // Deleting sends status 6. updateStatus always removes the row for this status.
        this.updateOrder(order, 6);
    }

    /**
     * Posts the new status for one order. The local row changes only after the server reports
     * success, so a failed call leaves the list as it was.
     */
    private void updateOrder(final OrderItem outdoorOrder, final int status) {
        ApiParam param = new ApiParam();
        param.setUrl(Url.ORDER_SERVER_URL + "/v1/order/update/status");
        param.setResponseClazz(ApiResponse.class);
        param.putParam("iid", interestId);
        param.putParam("rid", roleId);
        param.putParam("orderId", outdoorOrder.getId());
        param.putParam("status", status);
        ApiRequest request = new ApiRequest(param
                , new MyResponseListener<ApiResponse>(getActivity()) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    updateStatus(outdoorOrder, status);
                }
            }
        }, new MyResponseErrorListener(getActivity()));
        executeRequest(request);
    }


    private void updateStatus(OrderItem orderItem, int status) {
        // A repeated update, such as a detail screen returning an unchanged status, needs no
        // change.
        if (orderItem.getStatus() == status) {
            return;
        }
        // Only the status-0 list keeps edited rows, and only for statuses other than 6. For
        // example, cancelling there sets the row to 3 in place, while deleting removes it. In any
        // other list the changed order no longer matches the filter and is removed.
        if (status == orderItem.getStatus() || (this.status == 0 && status != 6)) {
            orderItem.setStatus(status);
        } else {
            adapter.removeEntity(orderItem);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears this fragment from the WeChat singleton so a late pay result cannot reach a
        // destroyed view. It also cancels an Alipay task that is still running.
        WeixinShareUtils.getInstance().setPayCallBack(null);
        if (alipayAsyncTask != null) {
            alipayAsyncTask.cancel(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in onItemClick. The detail screen returns the order as the
        // "obj" extra. The first row with the same id takes its status through updateStatus.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (data != null) {
                OutdoorOrder order = (OutdoorOrder) data.getSerializableExtra("obj");
                if (order != null) {
                    for (OrderItem orderItem : adapter.getEntities()) {
                        if (orderItem.getId() == order.getId()) {
                            updateStatus(orderItem, order.getStatus());
                            break;
                        }
                    }
                }
            }
        }
    }

}
