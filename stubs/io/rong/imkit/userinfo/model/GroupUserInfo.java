// Stand-in for io.rong.imkit.userinfo.model.GroupUserInfo (RongCloud IMKit): a user's card inside a group.
// The IM stand-in has no groups, so none is ever reported.
package io.rong.imkit.userinfo.model;

public class GroupUserInfo {
}
