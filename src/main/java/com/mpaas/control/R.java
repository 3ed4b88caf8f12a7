package com.mpaas.control;

public final class R
{

  private R()
  {
  }

  public static final class string
  {

    public static final int license_tip_illegal = 0x7f110327;
    public static final int license_tip_illegal_overdue = 0x7f110328;
    public static final int license_tip_illegal_properties = 0x7f110329;
    public static final int license_tip_illegal_success = 0x7f11032a;
    public static final int license_tip_illegal_trial = 0x7f11032b;
    public static final int license_tip_illegal_version = 0x7f11032c;

    private string()
    {
    }
  }
}
