/*
 * List row entity whose public fields also name DBHelper's listitemfa columns.
 */
package com.core.entity;

public class Listitem extends Entity {
    public String nid, title, icon, des, author, other, other1, other2, other3, share_image, isad, u_date, n_mark;
    public String show_type, list_type, sa, part_name, part_sa, ishead;
    public int c_id, sugfrom;

    /**
     * Falls back to nid only when no mark is set yet.
     */
    public void getMark() {
        if (n_mark == null) n_mark = nid;
    }
}
