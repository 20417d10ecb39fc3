// Stand-in for openeet.lite.EetSaleDTO of the openeet-lite library (not served by any registry):
// the sale data of one EET registration, as the app fills it in.
package openeet.lite;

public class EetSaleDTO {
    public String dic_popl;
    public String id_provoz;
    public String id_pokl;
    public String porad_cis;
    public String dat_trzby;
    public String celk_trzba;
    public String zakl_nepodl_dph;
    public String zakl_dan1;
    public String dan1;
    public String zakl_dan2;
    public String dan2;
    public String zakl_dan3;
    public String dan3;
    public String rezim;
    public String bkp;
    public String pkp;

    public String getBkp() {
        return bkp;
    }

    public String getPkp() {
        return pkp;
    }
}
