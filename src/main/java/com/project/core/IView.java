/*
 * Empty marker interface that view contracts such as BasicsView extend.
 */
package com.project.core;

public interface IView {
}
