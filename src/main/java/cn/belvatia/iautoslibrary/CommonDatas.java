package cn.belvatia.iautoslibrary;

import cn.belvatia.iautoslibrary.base.LibBaseApplication;
import cn.belvatia.iautoslibrary.model.APPConfigModel;
import cn.belvatia.iautoslibrary.utils.XmlUtils;

/**
 * 公用的数据
 */
public class CommonDatas {
	/**
	 * App注册时需要的配置信息Model
	 */
	public static APPConfigModel appConfigModel=(APPConfigModel) XmlUtils.getXmlUtils().findXmlByNode(LibBaseApplication.getContext(),"Config");
}
