/*
 * Callbacks the main presenter uses to drive the main screen's dialogs.
 */
package com.calbedor.insurance.module.main;

public interface MainView {
  void showUpdateDialog(String update_info, String update_url);

  void showLoading();
  void hideLoading();
}
