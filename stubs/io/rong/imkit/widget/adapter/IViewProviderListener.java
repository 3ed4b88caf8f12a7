// Stand-in for io.rong.imkit.widget.adapter.IViewProviderListener (RongCloud IMKit): passed to message
// item providers; the app's providers call nothing on it.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
