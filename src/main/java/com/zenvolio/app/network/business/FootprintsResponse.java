/*
 * Response type for the browse-record list, holding GoodsFootprints entries in goods_info;
 * getGoods_info returns null until setGoods_info stores a list.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.module.shopping.bean.GoodsFootprints;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class FootprintsResponse extends AbstractResponse {

    private List<GoodsFootprints> goods_info;


    public List<GoodsFootprints> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<GoodsFootprints> goods_info) {
        this.goods_info = goods_info;
    }
}
