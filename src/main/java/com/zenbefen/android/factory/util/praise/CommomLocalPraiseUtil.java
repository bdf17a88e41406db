/*
 * Stores and looks up local praise marks in FinalDb. addPraise inserts a new row on every call,
 * and isPraise is true once any row matches both the content id and the module id.
 */
package com.zenbefen.android.factory.util.praise;

import net.tsz.afinal.db.FinalDb;

/** Praises given on this device, one row per content id and module. */
public class CommomLocalPraiseUtil {
    public static class PraiseBean {
        public String content_id;
        public String module_id;
    }

    public static boolean isPraise(FinalDb fdb, String id, String module_id) {
        return !fdb.findAllByWhere(PraiseBean.class, "content_id = ? and module_id = ?", id, module_id).isEmpty();
    }

    public static void addPraise(FinalDb fdb, String id, String module_id) {
        PraiseBean bean = new PraiseBean();
        bean.content_id = id;
        bean.module_id = module_id;
        fdb.save(bean);
    }
}
