package com.tortenex.ntmu.bean;

import java.util.List;

/**
 * A room's ranking for one period: the sum of its amounts and its rows.
 */
public class RoomRankBean {

    private long total;
    private List<RankBean> list;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<RankBean> getList() {
        return list;
    }

    public void setList(List<RankBean> list) {
        this.list = list;
    }
}
