/*
 * One city's restriction entry, filled by Gson from the search response by matching JSON keys to
 * these public field names.
 */
package cn.belvatia.iautoslibrary.model;

/**
 * 禁限行标准Model
 */
public class AstrictStandardModel {

    public String id;                   // id
    public String province;             // 区域名称
    public String standard;             // 标准类型
    public String content;              // 禁限行详细描述
    public String city;                 // 地级市名称
    public String province_id;          // 省级ID
    public String city_id;              // 地级市ID
    public String vehicle_office;       // 车管所名称
    /**
     * eprovince is the key that ReasonAreaFragment uses to deduplicate and sort provinces.
     */
    public String emissions_id;
    public String eprovince;
    public String ecity;

}
