package com.selsara.android.house.bean

/**
 * 小区-资讯
 */
data class Info (
    //系统编号
    val appFlag: Int,
    //系统ID
    val appId: String,
    //小区ID
    val communityId: Int,
    //资讯内容
    val content: String,
    //页面显示内容-缓存字段
    val contentExt: String,
    //创建时间
    val createTime: String,
    //详情页URL
    val detailUrl: String,
    //资讯标题简图
    val image: String,
    //资讯编码
    val infoCode: String,
    //资讯标识
    val infoId: String,
    //积分使用情况
    val integralDetail: String,
    //详情页是否显示内容
    val isDisplayContent: Int,
    //是否置顶
    val isTop: Int,
    //发布人
    val issuePerson: Int,
    //发布人名称
    val issuePersonName: String,
    //链接
    val link: String,
    //下线时间
    val offlineTime: Int,
    //上线时间
    val onlineTime: Int,
    //平台名称
    val platformName: String,
    val rNum: Int,
    //发布范围标识
    val releaseRangeFlag: Int,
    //发布时间
    val releaseTime: Int,
    val rnum: Int,
    //分类编码
    val sortCode: String,
    //分类规则
    val sortMode: Int,
    //分类名称
    val sortName: String,
    //分类模板
    val sortTemplate: Int,
    //资讯状态
    val status: Int,
    //资讯状态名称
    val statusDesc: String,
    val strongFlg: Int,
    //同步时间
    val synTime: String,
    //标题
    val title: String,
    val topFlg: Int,
    //资讯类型
    val type: String,
    //更新时间
    val updateTime: String
)
