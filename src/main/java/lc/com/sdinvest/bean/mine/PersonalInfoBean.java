/*
 * Profile reply with sixteen string fields: personal details, finances, home and work contacts,
 * and a parent's and a friend's name and phone. It has no code field, so success cannot be read
 * from this object.
 */
package lc.com.sdinvest.bean.mine;

/**
 * Answer of PERSONAL_INFO.
 */
public class PersonalInfoBean {

    /**
     * Every field, age included, is a String, so numeric use needs parsing and a guard for null or
     * empty values.
     */
    private String sex;
    private String age;
    private String zy;
    private String income;
    private String education;
    private String marry;
    private String fin_car;
    private String fin_house;
    private String address;
    private String cell_phone;
    private String work_address;
    private String work_tel;
    private String parent_phone;
    private String parent_name;
    private String friend_phone;
    private String friend_name;

    public String getSex() { return sex; }
    public String getAge() { return age; }
    public String getZy() { return zy; }
    public String getIncome() { return income; }
    public String getEducation() { return education; }
    public String getMarry() { return marry; }
    public String getFin_car() { return fin_car; }
    public String getFin_house() { return fin_house; }
    public String getAddress() { return address; }
    public String getCell_phone() { return cell_phone; }
    public String getWork_address() { return work_address; }
    public String getWork_tel() { return work_tel; }
    public String getParent_phone() { return parent_phone; }
    public String getParent_name() { return parent_name; }
    public String getFriend_phone() { return friend_phone; }
    public String getFriend_name() { return friend_name; }
}
