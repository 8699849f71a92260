// Stand-in for the common model library (selveria.cfmu.common.em): base of the model objects that can be copied to the clipboard; copy() clones field by field unless a subclass copies deeper.
package selveria.cfmu.common.em;

public class ComplexModelObject implements Cloneable, java.io.Serializable {

  public ComplexModelObject copy() {
    try {
      return (ComplexModelObject) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
