package com.ixvivel.networkmodule.config;

/**
 * @ClassName: Urls
 * @Description: app中所有的服务器地址
 *
 */
public class Urls {

	//当使用测试接口的时候记得修改此处的接口地址
	//服务器地址
	//请求地址，用于所有http请求
	public static final String REQUEST_HOST = "https://203.0.113.10";
	//推送地址
	public static final String HMP_DYNO_HOST = "http://dyno.app.example";
	//http端口处理地址，该请求端口专门用于http请求方式发送数据，比如用户登录
	public static final String HMP_INTERFACE_HOST = "http://interface.app.example:8080";
	//测试环境推送地址
	public static final String TEST_HMP_DYNO_HOST = "http://172.20.30.203:8081";
	//测试环境http端口处理地址
	public static final String TEST_HMP_INTERFACE_HOST = "http://203.0.113.10:80";


}
