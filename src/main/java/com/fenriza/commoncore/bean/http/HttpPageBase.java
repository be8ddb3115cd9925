/*
 * One page of a paged list response. Every field is read-only here, so the object is only filled
 * from outside by reflective parsing, and lastPage is taken as delivered rather than computed from
 * pageNumber and totalPage.
 */
package com.fenriza.commoncore.bean.http;

import java.util.List;

/**
 * 分页数据
 */
public class HttpPageBase<T> {

    private List<T> list;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int totalRow;

    public List<T> getList() {
        return list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRow() {
        return totalRow;
    }

    //是否为最后一页
    private boolean lastPage;

    public boolean isLastPage() {
        return lastPage;
    }
}
