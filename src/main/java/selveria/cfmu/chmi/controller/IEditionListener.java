/*
 * Callback interface declaring one no-argument method, editionPerformed.
 */
package selveria.cfmu.chmi.controller;

public interface IEditionListener {

    void editionPerformed();

}
