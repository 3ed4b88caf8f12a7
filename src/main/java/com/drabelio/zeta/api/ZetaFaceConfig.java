/*
 * Holds face-capture settings as public fields with defaults, plus fluent setters that each return
 * this same instance so calls can chain. Settings shared with ZetaConfig, such as bizId, locale,
 * isLogEnabled, needShowBrand and uiConfigPath, are set here too and return this subtype. The
 * enum-based setters store derived values: a show-time int, and motion names as strings. The
 * enum-based setters shown ignore a null argument, except the varargs motion list. clone delegates
 * to the parent's clone.
 */
package com.drabelio.zeta.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ZetaFaceConfig used to store face related parameters. A ZetaFaceConfig instance will be used in
 * the ZetaFacade.start() method. If they are not preset, they will take the default value. For more
 * detailed information of each property value, please refer to the comments of these properties.
 */
public class ZetaFaceConfig extends ZetaConfig implements Cloneable {
  /**
   * 上传的人脸图片压缩比例，默认 0.8 。
   */
  public float imageCompressRate = 0.8f;
  /**
   * 运动活体的动作列表，可以不传
   */
  public List<String> motionLivenessList = new ArrayList<>();
  /**
   * 是否随机动作序列
   */
  public boolean isMotionLivenessRandom;

  /**
   * 色彩活体验证阶段，可向用户提示的展示时间，默认 ZetaColorLivenessShowTimeEnum.None
   */
  public int colorLivenessShowTime = ZetaColorLivenessShowTimeEnum.None.getShowTime();
  /**
   * 色彩活体验证阶段，颜色是否随机，默认：true
   */
  public boolean colorRandom = true;

  /**
   * 拓展信息
   */
  public Map<String, Object> extInfo = new HashMap<>();

  /**
   * 人脸认证的尝试次数
   */
  public int attemptLimits = 3;
  /**
   * 设置拍摄人脸的超时时间，单位秒，默认值20
   */
  public int timeOutSeconds = 20;

  /**
   * Defaults to false until the setter turns it on.
   */
  public boolean enableAntiInjectionAttack;
  /**
   * Stays null until imageResolution is called with a non-null value.
   */
  public ZetaResolutionEnum imageResolution;

  public ZetaFaceConfig(String bizId) {
    super(bizId);
  }

  public ZetaFaceConfig attemptLimits(int attemptLimits) {
    this.attemptLimits = attemptLimits;
    return this;
  }

  public ZetaFaceConfig bizId(String bizId) {
    this.bizId = bizId;
    return this;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public ZetaFaceConfig colorLivenessShowTime(
      ZetaColorLivenessShowTimeEnum colorLivenessShowTimeEnum) {
    // A null argument keeps the current show time instead of resetting it.
    if (colorLivenessShowTimeEnum == null) {
      return this;
    }
    this.colorLivenessShowTime = colorLivenessShowTimeEnum.getShowTime();
    return this;
  }

  public ZetaFaceConfig enableAntiInjectionAttack(boolean enableAntiInjectionAttack) {
    this.enableAntiInjectionAttack = enableAntiInjectionAttack;
    return this;
  }

  /**
   * Replaces the map reference itself, so later changes to the caller's map are seen here, and a
   * null map is stored as given.
   */
  public ZetaFaceConfig extInfo(Map<String, Object> extInfo) {
    this.extInfo = extInfo;
    return this;
  }

  /**
   * Looks the key up in this config's own extInfo map, not in any map held by the parent.
   */
  public float getAlgorithmDataByKey(String key) {
    return super.getAlgorithmDataByKey(key, this.extInfo);
  }

  public ZetaFaceConfig imageCompressRate(float imageCompressRate) {
    this.imageCompressRate = imageCompressRate;
    return this;
  }

  public ZetaFaceConfig imageResolution(ZetaResolutionEnum imageResolution) {
    // Because null is ignored, this setter cannot return the field to its initial null.
    if (imageResolution == null) {
      return this;
    }
    this.imageResolution = imageResolution;
    return this;
  }

  public ZetaFaceConfig isLogEnabled(boolean isLogEnabled) {
    this.isLogEnabled = isLogEnabled;
    return this;
  }

  public ZetaFaceConfig isMotionLivenessRandom(boolean motionLivenessRandom) {
    isMotionLivenessRandom = motionLivenessRandom;
    return this;
  }

  public ZetaFaceConfig locale(String locale) {
    this.locale = locale;
    return this;
  }

  public ZetaFaceConfig motionLivenessList(List<ZetaMotionLivenessTypeEnum> motionLivenessList) {
    // Clearing first makes each call replace the previous list rather than append to it. Null
    // entries are skipped, so [A, null, B] stores the names of A and B only, and a null list
    // leaves the list empty.
    this.motionLivenessList.clear();
    if (motionLivenessList != null) {
      for (ZetaMotionLivenessTypeEnum motionLivenessEnum : motionLivenessList) {
        if (motionLivenessEnum != null) {
          this.motionLivenessList.add(motionLivenessEnum.getName());
        }
      }
    }
    return this;
  }

  public ZetaFaceConfig motionLivenessList(ZetaMotionLivenessTypeEnum... motionLivenessList) {
    // Clears the list first, so a call with no arguments leaves it empty.
    this.motionLivenessList.clear();
    if (motionLivenessList != null && motionLivenessList.length > 0) {
      for (int i = 0; i < motionLivenessList.length; i++) {
        ZetaMotionLivenessTypeEnum motionLivenessEnum = motionLivenessList[i];
        this.motionLivenessList.add(motionLivenessEnum.getName());
      }
    }
    return this;
  }

  public ZetaFaceConfig needShowBrand(boolean needShowBrand) {
    this.needShowBrand = needShowBrand;
    return this;
  }

  public ZetaFaceConfig timeOutSeconds(int timeOutSeconds) {
    this.timeOutSeconds = timeOutSeconds;
    return this;
  }

  public ZetaFaceConfig uiConfigPath(String uiConfigPath) {
    this.uiConfigPath = uiConfigPath;
    return this;
  }
}
