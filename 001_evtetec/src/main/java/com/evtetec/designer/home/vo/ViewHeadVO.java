package com.evtetec.designer.home.vo;

/**
 * One column head of a view: the ViewDataVO property it shows (hname, e.g. "col1"), its title, its
 * alignment, its width (0: free) and whether it sorts.
 */
public class ViewHeadVO {
    private String halign;
    private String hname;
    private String htitle;
    private int hwidth;
    private boolean hsort;

    public String getHalign() {
        return halign;
    }

    public void setHalign(String halign) {
        this.halign = halign;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public String getHtitle() {
        return htitle;
    }

    public void setHtitle(String htitle) {
        this.htitle = htitle;
    }

    public void setHwidth(int hwidth) {
        this.hwidth = hwidth;
    }

    public void setHsort(boolean hsort) {
        this.hsort = hsort;
    }
}
