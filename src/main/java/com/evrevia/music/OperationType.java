/*
 * Names each service operation and keeps its action string, such as "toneBizAction_getUserInfo"
 * for CmGetUserInfo, which callers read from actionName.
 */
package com.evrevia.music;

/**
 * 操作类型定义类
 */
enum OperationType {
    /** 基本业务操作请求标记 */
    UnknownSrcMusic("songQueryAction_getMusicInfoByMusic"),
    CmGetUserInfo("toneBizAction_getUserInfo"),
    CmOpenMiguMember("toneBizAction_openMember"),
    CtCuOpenColorRing("toneBizAction_openTone"),
    ChkBusinessState("toneBizAction_checkToneOpened"),
    RequestStrategy("toneBizAction_getToneOrderStrategy"),
    OrderByStrategy("toneBizAction_orderTone"),
    /**
     * PostAdOrChartData uses the bare action "upload", with no prefix before an underscore like
     * the others.
     */
    PostAdOrChartData("upload");
    public String actionName;

    OperationType(String svcAction) {
        this.actionName = svcAction;
    }
    
}
