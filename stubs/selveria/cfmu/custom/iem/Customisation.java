// Stand-in for the customisation library (selveria.cfmu.custom.iem): the customisation settings the client holds for the signed-in user (the client only keeps and hands it on).
package selveria.cfmu.custom.iem;

public class Customisation {
}
