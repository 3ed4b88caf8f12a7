package com.drabelio.zeta.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A ZetaDocConfig used to store doc related parameters. A ZetaDocConfig instance will be used in
 * the ZetaFacade.start() method. If they are not preset, they will take the default value. For more
 * detailed information of each property value, please refer to the comments of these properties.
 */
public class ZetaDocConfig extends ZetaConfig implements Cloneable {
  /**
   * 相机拍摄模式，默认 SCAN_IN_FRAME，详情参见{@link CaptureModeEnum}
   */
  public int captureMode = CaptureModeEnum.SCAN_IN_FRAME.getCaptureModeNum();
  /**
   * 待拍摄 doc 页面，默认第一页
   */
  public int page = 1;
  /**
   * 扫描框的中心点位置，默认为 0.6
   */
  public float frameLocation = 0.6f;

  /**
   * 前端 UI 标识，传入 UI 方案名称，默认 null
   */
  public String uiType;
  /**
   * 拓展信息
   */
  public Map<String, Object> extInfo = new HashMap<>();

  /**
   * set timeout seconds for capturing page.
   */
  public int timeOutSeconds = 0;

  /**
   * The bizId is handed to ZetaConfig; every other field keeps its declared default until a
   * builder method changes it.
   */
  public ZetaDocConfig(String bizId) {
    super(bizId);
  }

  public ZetaDocConfig bizId(String bizId) {
    this.bizId = bizId;
    return this;
  }

  /**
   * A null mode leaves the current captureMode unchanged instead of clearing it.
   */
  public ZetaDocConfig captureMode(CaptureModeEnum captureModeEnum) {
    if (captureModeEnum == null) {
      return this;
    }
    this.captureMode = captureModeEnum.getCaptureModeNum();
    return this;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * The map is stored as given, with no copy, so a null argument replaces the default empty map
   * with null.
   */
  public ZetaDocConfig extInfo(Map<String, Object> extInfo) {
    this.extInfo = extInfo;
    return this;
  }

  public ZetaDocConfig frameLocation(float frameLocation) {
    this.frameLocation = frameLocation;
    return this;
  }

  /**
   * Looks the key up in this config's own extInfo, which hides the field of the same name in
   * ZetaConfig.
   */
  public float getAlgorithmDataByKey(String key) {
    return super.getAlgorithmDataByKey(key, this.extInfo);
  }

  public ZetaDocConfig isLogEnabled(boolean isLogEnabled) {
    this.isLogEnabled = isLogEnabled;
    return this;
  }

  public ZetaDocConfig locale(String locale) {
    this.locale = locale;
    return this;
  }

  public ZetaDocConfig needShowBrand(boolean needShowBrand) {
    this.needShowBrand = needShowBrand;
    return this;
  }

  public ZetaDocConfig page(int page) {
    this.page = page;
    return this;
  }

  public ZetaDocConfig uiConfigPath(String uiConfigPath) {
    this.uiConfigPath = uiConfigPath;
    return this;
  }

  public ZetaDocConfig uiType(String uiType) {
    this.uiType = uiType;
    return this;
  }
}
