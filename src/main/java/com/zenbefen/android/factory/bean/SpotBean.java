/*
 * Carries one list item that SpotJsonUtil.getSpotList fills from a list answer with six string
 * fields. SpotUtil.goTo then opens the item through module_id, passing id and title, or through
 * outlink when that is set. The parser does not set cdsp or adcdsp_pos; they keep their defaults
 * of false and 0 unless a caller sets them.
 */
package com.zenbefen.android.factory.bean;

public class SpotBean {
    private String id;
    private String title;
    private String module_id;
    private String outlink;
    /**
     * Filled from the answer's lowercase "indexpic" key.
     */
    private String indexPic;
    /**
     * Kept as the raw text of the answer; SpotJsonUtil stores it without converting it.
     */
    private String start_time;
    /** An ad row, and the feed position it takes. */
    private boolean cdsp;
    private int adcdsp_pos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public boolean isCdsp() {
        return cdsp;
    }

    public void setCdsp(boolean cdsp) {
        this.cdsp = cdsp;
    }

    public int getAdcdsp_pos() {
        return adcdsp_pos;
    }

    public void setAdcdsp_pos(int adcdsp_pos) {
        this.adcdsp_pos = adcdsp_pos;
    }
}
