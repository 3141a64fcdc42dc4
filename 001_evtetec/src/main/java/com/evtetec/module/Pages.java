package com.evtetec.module;

import java.util.List;

/**
 * One page of a paged list: which page (from 1), how many rows a page, how many rows in all.
 */
public class Pages {

    private int currentPage = 1;
    private int pageSize = 10;
    private int totalRecordNumber;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = Math.max(1, currentPage);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRecordNumber() {
        return totalRecordNumber;
    }

    public void setTotalRecordNumber(int totalRecordNumber) {
        this.totalRecordNumber = totalRecordNumber;
    }

    public int getTotalPageNumber() {
        return pageSize <= 0 ? 1 : Math.max(1, (totalRecordNumber + pageSize - 1) / pageSize);
    }

    /** The offset of the page's first row, from 0. */
    public int getStartRecord() {
        return (currentPage - 1) * pageSize;
    }

    /** This page's rows of the whole list, whose size becomes the total. */
    public List page(List list) {
        totalRecordNumber = list.size();
        int from = Math.min(getStartRecord(), list.size());
        return list.subList(from, Math.min(from + pageSize, list.size()));
    }
}
