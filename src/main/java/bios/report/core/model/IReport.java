package bios.report.core.model;

import bios.report.core.model.docket.IDockets;

import java.io.Serializable;

/**
 * 帳票を表すインターフェースです。 このインターフェースは Saveable インターフェースと Serializable
 * インターフェースを継承しています。
 * 
 */
public interface IReport extends Saveable, Serializable {

  /**
   * この帳票の名前を返します。
   * @return 帳票の名前
   */
  public String getName();

  /**
   * この帳票の種類を表す値を返します。
   * @return 帳票の種類
   */
  public int getReportType();

  /**
   * 帳票中にあるデータセットを集めたコレクションを返します。
   * @return データセットのコレクション
   */
  public IDockets getDataSets();

  /**
   * 帳票中にあるパラメータを集めたコレクションを返します。
   * @return パラメータのコレクション
   */
  public IDockets getParameters();

  /**
   * 帳票中にある変数を集めたコレクションを返します。
   * @return 変数のコレクション
   */
  public IDockets getVariables();

  /**
   * サブ帳票のコレクションを返します。
   * @return サブ帳票のコレクション
   */
  public IDockets getSubReports();

  /**
   * Sheet コレクションを返します。
   * @return Sheet の配列
   */
  public Sheet[] getSheets();

  /**
   * この帳票に対応するXMLを返します。
   * @return XML文字列
   */
  @Override
  public String toXML();
}
