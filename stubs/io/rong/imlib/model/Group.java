// Stand-in for io.rong.imlib.model.Group (RongCloud IMLib): a group's details. The IM stand-in has no
// groups, so none is ever reported.
package io.rong.imlib.model;

public class Group {
}
