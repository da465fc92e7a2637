/*
 * An entry point that only constructs a Swing JPanel and then returns.
 */
package hec.webedit.client;

import javax.swing.JPanel;

public class JavaBeanTest
{

  public static void main(String[] args)
  {
    new JPanel();
  }
}
