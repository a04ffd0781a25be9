/*
 * Holds the goods_type list of the reply that SearchGoodsTypeParam names as its response type;
 * getGoods_type returns null until setGoods_type stores a list.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.module.shopping.bean.SearchGoodsTypeBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class SearchGoodsTypeResponse extends AbstractResponse {
    private List<SearchGoodsTypeBean> goods_type;

    public List<SearchGoodsTypeBean> getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(List<SearchGoodsTypeBean> goods_type) {
        this.goods_type = goods_type;
    }
}
