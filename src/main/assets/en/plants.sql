-- Source of plants.db, the bundled data that MainActivity copies over databases/plants.db on start.
-- The schema is PRDatabaseStructure's; the rows are made up. EXTRA_TAGS2 holds a plant's species type
-- (R.array.species_types), EXTRA_TAGS3 the date it was added, READ_BY_USER 1 marks a premium paper and NULL a
-- free one (the papers lists open a paper for an unpaid user only when it is empty), INGREDIENT_PLANT_PARTS
-- indices into R.array.plant_parts joined by ';', INGREDIENT_CLASS the add dialog's picker (IngredientsFragment: 0
-- plants, 1 honeys, 8 waters, 9 miscellaneous). Rebuild with:
--   rm -f plants.db && sqlite3 plants.db < plants.sql
PRAGMA user_version = 1;

CREATE TABLE PLANTS (ID integer primary key autoincrement, ADDED_BY_ADMIN_ID text, ENGLISH text, ENGLISH_ALT text,
  LATIN text, DRUG_INTERACTIONS text, WARNINGS text, EXTRA_TAGS1 text, EXTRA_TAGS2 text, EXTRA_TAGS3 text,
  DESCRIPTION text, IMAGES text, DESC_REFERENCES text);
CREATE TABLE PAPERS (ID integer primary key autoincrement, ADDED_BY_ADMIN_ID text, AUTHORS text, PAPER_TITLE text,
  WHICH_PLANTS text, ROUTE_OF_ADMINISTRATION text, TYPE_OF_STUDY text, JOURNAL text, VOLUME text, ISSUE text,
  FIRST_PAGE text, LAST_PAGE text, PAPER_TYPE text, PUBLICATION_DATE_FULL text, PUBLICATION_YEAR text,
  REVIEWER_COMMENTS text, EXTERNAL_COMMENTS text, PRIMARY_TAGS text, SECONDARY_TAGS text, EXTRA_TAGS text,
  METHODOLOGY_KEYWORDS text, DOI text, READ_BY_USER integer, DATE_PAPER_ADDED_TO_PR text);
CREATE TABLE EXTERNAL_COMMENTS (ID integer primary key autoincrement, EXTERNAL_CONTRIBUTOR text,
  EXTERNAL_PAPER_ID long, EXTERNAL_PAPER_DOI text, EXTERNAL_COMMENT text, EXTERNAL_DATE text, EXTERNAL_EMAIL text,
  EXTERNAL_EXTRA1 text);
CREATE TABLE PRP_RECIPES (ID integer primary key autoincrement, RECIPE_NAME text, RECIPE_CREATOR text,
  RECIPE_TYPE integer, RECIPE_CATEGORY integer, RECIPE_DESCRIPTION text, RECIPE_PREPARATION text,
  RECIPE_APPLICATIONS text, RECIPE_WARNINGS text, RECIPE_RESULTS text, RECIPE_EXTRA_TAG text, RECIPE_CREATED text,
  RECIPE_MODIFIED text);
CREATE TABLE RECIPE_ASSOCIATIONS (ID integer primary key autoincrement, RECIPE_ID long, INGREDIENT_TYPE int,
  INGREDIENT_ID long, INGREDIENT_NAME text, INGREDIENT_DESCRIPTION text, INGREDIENT_QUANTITY text,
  INGREDIENT_PLANT_PARTS text, INGREDIENT_CONCENTRATION text, INGREDIENT_PREPARATION_NOTES text,
  INGREDIENT_CREATED_DATE text, INGREDIENT_UPDATED_DATE text);
CREATE TABLE INGREDIENTS (ID integer primary key autoincrement, INGREDIENT_COMMON_NAME text,
  INGREDIENT_SCIENTIFIC_NAME text, INGREDIENT_OTHER_NAMES text, INGREDIENT_TYPE integer, INGREDIENT_CLASS integer,
  INGREDIENT_DRUG_INTERACTIONS text, INGREDIENT_WARNINGS text, INGREDIENT_ENERGY_KJ text, INGREDIENT_ENERGY_KCAL text,
  INGREDIENT_CARBS text, INGREDIENT_SUGARS text, INGREDIENT_FIBERS text, INGREDIENT_FAT text,
  INGREDIENT_FAT_SATURATED text, INGREDIENT_FAT_UNSATURATED text, INGREDIENT_PROTEIN text, INGREDIENT_VITAMINS text,
  INGREDIENT_MINERALS text);
CREATE TABLE INGREDIENT_PAPER_LINKS (ID integer primary key autoincrement, INGREDIENT_ID long, PAPER_ID long,
  RECIPE_ID long, EXTERNAL_SOURCE text);

INSERT INTO PLANTS (ADDED_BY_ADMIN_ID, ENGLISH, ENGLISH_ALT, LATIN, DRUG_INTERACTIONS, WARNINGS, EXTRA_TAGS1,
  EXTRA_TAGS2, EXTRA_TAGS3, DESCRIPTION, IMAGES, DESC_REFERENCES) VALUES
 ('1', 'Chamomile', 'German chamomile', 'Matricaria chamomilla', 'May add to the effect of sedatives.',
  'Avoid with a ragweed allergy.', 'calming', 'Herb', '01/01/2023', 'A low annual herb with daisy-like flowers.',
  'chamomile', 'Made-up reference 1'),
 ('1', 'Peppermint', 'Mint', 'Mentha x piperita', 'May lower the uptake of iron.', 'Can worsen heartburn.',
  'digestion', 'Herb', '01/01/2023', 'A perennial herb with strongly scented leaves.', 'peppermint',
  'Made-up reference 2'),
 ('1', 'Ginger', 'Ginger root', 'Zingiber officinale', 'May add to the effect of blood thinners.',
  'Large amounts can upset the stomach.', 'nausea', 'Herb', '15/06/2023',
  'A tropical plant grown for its pungent rhizome.', 'ginger', 'Made-up reference 3');

INSERT INTO PAPERS (ADDED_BY_ADMIN_ID, AUTHORS, PAPER_TITLE, WHICH_PLANTS, ROUTE_OF_ADMINISTRATION, TYPE_OF_STUDY,
  JOURNAL, VOLUME, ISSUE, FIRST_PAGE, LAST_PAGE, PAPER_TYPE, PUBLICATION_DATE_FULL, PUBLICATION_YEAR,
  REVIEWER_COMMENTS, EXTERNAL_COMMENTS, PRIMARY_TAGS, SECONDARY_TAGS, EXTRA_TAGS, METHODOLOGY_KEYWORDS, DOI,
  READ_BY_USER, DATE_PAPER_ADDED_TO_PR) VALUES
 ('1', 'A. Smith, B. Jones', 'Chamomile tea and sleep quality in adults', 'Chamomile', 'oral', 'clinical trial',
  'Journal of Made-up Herbal Studies', '12', '3', '101', '109', '0', '14/03/2021', '2021',
  'A small trial with a short follow-up.', '', 'sleep;calming', 'tea', '', 'randomised', '10.0000/example.1', NULL,
  '01/04/2021'),
 ('1', 'C. Brown', 'Peppermint oil for irritable bowel symptoms', 'Peppermint', 'oral', 'review',
  'Review of Invented Botany', '4', '1', '20', '35', '0', '02/06/2022', '2022',
  'Consistent results across the trials reviewed.', '', 'digestion', 'oil', '', 'meta-analysis',
  '10.0000/example.2', NULL, '10/06/2022'),
 ('1', 'D. Green, E. White', 'Ginger and peppermint against nausea', 'Ginger; Peppermint', 'oral', 'clinical trial',
  'Journal of Made-up Herbal Studies', '13', '1', '5', '14', '1', '20/01/2023', '2023',
  'Premium review: the two plants were compared in one small group.', '', 'nausea;digestion', 'travel', '',
  'crossover', '10.0000/example.3', 1, '01/02/2023'),
 ('1', 'F. Black', 'Anti-inflammatory compounds of ginger root', 'Ginger', 'in vitro', 'laboratory study',
  'Review of Invented Botany', '5', '2', '40', '52', '0', '11/09/2023', '2023',
  'Cell studies only; no human data.', '', 'inflammation', 'compounds', '', 'cell culture', '10.0000/example.4', NULL,
  '20/09/2023');

INSERT INTO EXTERNAL_COMMENTS (EXTERNAL_CONTRIBUTOR, EXTERNAL_PAPER_ID, EXTERNAL_PAPER_DOI, EXTERNAL_COMMENT,
  EXTERNAL_DATE, EXTERNAL_EMAIL, EXTERNAL_EXTRA1) VALUES
 ('G. Reader', 1, '10.0000/example.1', 'A useful start; a longer trial is needed.', '05/05/2021', '', '');

INSERT INTO INGREDIENTS (INGREDIENT_COMMON_NAME, INGREDIENT_SCIENTIFIC_NAME, INGREDIENT_OTHER_NAMES,
  INGREDIENT_TYPE, INGREDIENT_CLASS, INGREDIENT_DRUG_INTERACTIONS, INGREDIENT_WARNINGS, INGREDIENT_ENERGY_KJ,
  INGREDIENT_ENERGY_KCAL, INGREDIENT_CARBS, INGREDIENT_SUGARS, INGREDIENT_FIBERS, INGREDIENT_FAT,
  INGREDIENT_FAT_SATURATED, INGREDIENT_FAT_UNSATURATED, INGREDIENT_PROTEIN, INGREDIENT_VITAMINS,
  INGREDIENT_MINERALS) VALUES
 ('Honey', 'Mel', 'Bee honey', 1, 1, 'None known.', 'Not for infants under one year.', '1272', '304', '82',
  '82', '0.2', '0', '0', '0', '0.3', 'B2, B3', 'potassium'),
 ('Lemon', 'Citrus limon', 'Lemon juice', 1, 9, 'None known.', 'Acidic: can irritate the stomach.', '121', '29',
  '9', '2.5', '2.8', '0.3', '0', '0.3', '1.1', 'C', 'potassium'),
 ('Water', 'Aqua', '', 2, 8, 'None.', 'None.', '0', '0', '0', '0', '0', '0', '0', '0', '0', '', ''),
 ('Chamomile flowers', 'Matricaria chamomilla', 'German chamomile', 0, 0, 'May add to the effect of sedatives.',
  'Avoid with a ragweed allergy.', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO PRP_RECIPES (RECIPE_NAME, RECIPE_CREATOR, RECIPE_TYPE, RECIPE_CATEGORY, RECIPE_DESCRIPTION,
  RECIPE_PREPARATION, RECIPE_APPLICATIONS, RECIPE_WARNINGS, RECIPE_RESULTS, RECIPE_EXTRA_TAG, RECIPE_CREATED,
  RECIPE_MODIFIED) VALUES
 ('Chamomile evening tea', 'Plants Research', 0, 1, 'A mild tea before bed.',
  'Steep the flowers in hot water for five minutes, then add honey.', 'Sleep', 'Avoid with a ragweed allergy.',
  '', '', '01/01/2023', '01/01/2023'),
 ('Ginger and lemon drink', 'Plants Research', 1, 2, 'A warming drink against nausea.',
  'Simmer sliced ginger for ten minutes, add lemon juice and honey.', 'Nausea', 'Large amounts can upset the stomach.',
  '', '', '02/01/2023', '02/01/2023');

INSERT INTO RECIPE_ASSOCIATIONS (RECIPE_ID, INGREDIENT_TYPE, INGREDIENT_ID, INGREDIENT_NAME, INGREDIENT_DESCRIPTION,
  INGREDIENT_QUANTITY, INGREDIENT_PLANT_PARTS, INGREDIENT_CONCENTRATION, INGREDIENT_PREPARATION_NOTES,
  INGREDIENT_CREATED_DATE, INGREDIENT_UPDATED_DATE) VALUES
 (1, 0, 1, 'Chamomile', 'Dried flowers', '2 teaspoons', '2', '', 'Steep, do not boil', '01/01/2023', '01/01/2023'),
 (1, 1, 1, 'Honey', 'To taste', '1 teaspoon', '', '', '', '01/01/2023', '01/01/2023'),
 (2, 0, 3, 'Ginger', 'Fresh root', '3 slices', '8', '', 'Simmer', '02/01/2023', '02/01/2023'),
 (2, 1, 2, 'Lemon', 'Juice', 'half a lemon', '', '', '', '02/01/2023', '02/01/2023');

INSERT INTO INGREDIENT_PAPER_LINKS (INGREDIENT_ID, PAPER_ID, RECIPE_ID, EXTERNAL_SOURCE) VALUES
 (1, 1, 1, ''),
 (3, 3, 2, '');
