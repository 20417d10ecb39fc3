/*
 * Declares the Room operations on price_category rows: insert, update and delete of single
 * entities, plus lookups by product, by id, by product together with price group, and over the
 * whole table.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.PriceCategory;

import java.util.List;

@Dao
public interface PriceCategoryDao {

    @Insert
    void insert(PriceCategory priceCategory);

    @Update
    void update(PriceCategory priceCategory);

    @Delete
    void delete(PriceCategory priceCategory);

    //Nacteni vsech cen pro dany produkt
    @Query("SELECT * FROM price_category WHERE product_id == :id")
    List<PriceCategory> getByProduct(String id);

    @Query("SELECT * FROM price_category WHERE id == :id")
    PriceCategory getById(String id);

    /**
     * Both ids must match. When several rows match, Room returns the first, and when none does, it
     * returns null.
     */
    @Query("SELECT * FROM price_category WHERE product_id ==:productId AND price_group_id == :priceGroupId")
    PriceCategory getByProdIdAndGroupId(String productId,String priceGroupId);

    @Query("SELECT * FROM price_category")
    List<PriceCategory> getAllForTransfer();

}
