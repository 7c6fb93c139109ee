package lc.com.sdinvest.bean.managerMoney;

import java.util.List;

/**
 * Answer of PROJECT_LIST for action "0": one project list per term group.
 */
public class ProBean {

    private int code;
    private List<List<ListBean>> list;

    public int getCode() { return code; }
    public List<List<ListBean>> getList() { return list; }

    // 与 ProjectListBean 的项目字段相同
    public static class ListBean extends ProjectListBean.ListBean {
    }
}
