-- The games the app lists: CategoryGamesActivity reads htmlgames,
-- CategoriesActivity reads girlsgames, a view over the same rows.
CREATE TABLE IF NOT EXISTS htmlgames (
	id INT AUTO_INCREMENT PRIMARY KEY,
	Name VARCHAR(255) NOT NULL,
	Image VARCHAR(1024),
	link VARCHAR(1024) NOT NULL,
	Category VARCHAR(255) NOT NULL
);

CREATE OR REPLACE VIEW girlsgames AS SELECT * FROM htmlgames;
