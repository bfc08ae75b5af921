/*
 * Entity whose getMark always rebuilds n_mark.
 */
package com.core.entity;

public class part extends Entity {
    public String part_name, part_type, part_sa, part_updatetime;
    public int c_id;
    public String nid, title, author, des, icon, other, share_image, n_mark;

    public void getMark() {
        // Uses part_sa when nid is null: part_type "a", nid null and part_sa "b" give "a_b".
        n_mark = part_type + "_" + (nid != null ? nid : part_sa);
    }
}
