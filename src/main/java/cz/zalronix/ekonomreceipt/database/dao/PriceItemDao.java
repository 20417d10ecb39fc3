/*
 * Declares the price_items queries that Room implements for PriceItem. Every query except getById
 * and getAllForTransfer is scoped to one agenda_id. Variants filter by category, EAN, key or a
 * search pattern, or sort by search_name or favorite_number.
 */
package cz.zalronix.ekonomreceipt.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import cz.zalronix.ekonomreceipt.database.entities.PriceItem;

import java.util.List;

@Dao
public interface PriceItemDao {

    @Query("SELECT * FROM price_items WHERE agenda_id = :agendaId")
    List<PriceItem> getAll(String agendaId);

    @Query("SELECT * FROM price_items WHERE id == :id")
    PriceItem getById(String id);

    /**
     * Returns only the id of a row that matches both id and agenda, so it can check that an item
     * exists within one agenda. With no match the result is null, and LIMIT 1 keeps the result to
     * a single row.
     */
    @Query("SELECT id FROM price_items WHERE id = :id  " +
            "and agenda_id = :agendaId LIMIT 1")
    String getItemId(String id, String agendaId);

    @Query("SELECT * FROM price_items WHERE category_id == :categoryId and " +
            "agenda_id = :agendaId")
    List<PriceItem> getByCatId(String categoryId, String agendaId);

    @Query("SELECT * FROM price_items WHERE agenda_id = :agendaId and ean_code == :ean")
    PriceItem getByEAN(String agendaId, String ean);

    /**
     * key is quoted with backticks because KEY is an SQL keyword.
     */
    @Query("SELECT * FROM price_items WHERE `key` == :key and " +
            "agenda_id = :agendaId")
    PriceItem getByKey(String key, String agendaId);

    /**
     * The same parameter is matched against both search_name and code, so the caller must include
     * any % or _ wildcards. For example, "%ab%" finds "ab" anywhere in either column. SQLite LIKE
     * ignores ASCII letter case by default.
     */
    @Query("SELECT * FROM price_items WHERE agenda_id == :agendaId and (search_name LIKE :parameter or " +
            "code LIKE :parameter)")
    List<PriceItem> getByParameter(String agendaId, String parameter);

    /**
     * Same pattern search as getByParameter, narrowed to one category. Items outside the category
     * never match, even if their name or code fits the pattern.
     */
    @Query("SELECT * FROM price_items WHERE category_id == :categoryId  and " +
            "agenda_id = :agendaId and (search_name LIKE :parameter  or " +
            "code LIKE :parameter)")
    List<PriceItem> getByCatIdAndPar(String categoryId, String agendaId, String parameter);

    /**
     * Sorts ascending by search_name; the Desc variant below differs only by DESC.
     */
    @Query("SELECT * FROM price_items WHERE category_id == :categoryId and " +
            "agenda_id = :agendaId ORDER BY search_name")
    List<PriceItem> getByCatIdAsc(String categoryId, String agendaId);

    @Query("SELECT * FROM price_items WHERE category_id == :categoryId and " +
            "agenda_id = :agendaId ORDER BY search_name DESC")
    List<PriceItem> getByCatIdDesc(String categoryId, String agendaId);

    /**
     * Highest favorite_number first; rows with equal numbers come in no defined order.
     */
    @Query("SELECT * FROM price_items WHERE agenda_id = :agendaId ORDER BY favorite_number DESC")
    List<PriceItem> getAllByFavorite(String agendaId);

    @Query("SELECT * FROM price_items WHERE category_id == :categoryId and " +
            "agenda_id = :agendaId ORDER BY favorite_number DESC")
    List<PriceItem> getFavoriteByCatId(String categoryId, String agendaId);

    @Query("SELECT * FROM price_items WHERE agenda_id = :agendaId ORDER BY search_name")
    List<PriceItem> getAllAsc(String agendaId);

    @Query("SELECT * FROM price_items WHERE agenda_id = :agendaId ORDER BY search_name DESC")
    List<PriceItem> getAllDesc(String agendaId);

    @Query("SELECT * FROM price_items")
    List<PriceItem> getAllForTransfer();

    @Insert
    void insert(PriceItem item);

    @Update
    void update(PriceItem item);

    @Delete
    void delete(PriceItem item);
}
